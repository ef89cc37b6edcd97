package storereview;

import kotlin.jvm.functions.Function0;

import ru.rustore.sdk.review.model.ReviewInfo;

import storetasks.Deferred;

/** Stand-in for the RuStore SDK's review flow launch (not served): the store is not available here. */
public final class LaunchReviewFlow implements Function0 {
    public final ReviewClient client;
    public final ReviewInfo info;
    public final int kind;

    public LaunchReviewFlow(ReviewClient client, ReviewInfo info, int kind) {
        this.client = client;
        this.info = info;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        throw Deferred.unavailable();
    }
}
