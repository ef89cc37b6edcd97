package storereview;

import kotlin.jvm.functions.Function0;

import storetasks.Deferred;

/** Stand-in for the RuStore SDK's review request (not served): the store is not available here. */
public final class RequestReviewFlow implements Function0 {
    public final int kind;
    public final ReviewClient client;

    public RequestReviewFlow(int kind, ReviewClient client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public Object invoke() {
        throw Deferred.unavailable();
    }
}
