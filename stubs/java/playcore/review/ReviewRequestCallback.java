package playcore.review;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in for Play Core's review request callback (internal): completes the request's task. */
public final class ReviewRequestCallback {
    public final ReviewService service;
    public final TaskCompletionSource source;
    public final TaskCompletionSource result;

    public ReviewRequestCallback(ReviewService service, TaskCompletionSource source, TaskCompletionSource result) {
        this.service = service;
        this.source = source;
        this.result = result;
    }

    public void onError(Exception error) {
        result.trySetException(error);
    }
}
