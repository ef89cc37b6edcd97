package storereview;

import kotlin.jvm.functions.Function0;

/** Stand-in for the RuStore SDK's review request (kind 1, not served): the store is not available here. */
public final class RequestReviewFlow implements Function0 {
    public final int kind;
    public final storereview.ReviewClient client;

    public RequestReviewFlow(int kind, storereview.ReviewClient client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public Object invoke() {
        throw storetasks.Deferred.unavailable();
    }
}
