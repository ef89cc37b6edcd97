package playcore.review;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play Core's review request over the service connection (internal): the stand-in
 * cannot bind the Play Store's service, so the request fails with an internal error.
 */
public final class ReviewRequestTask implements Runnable {
    public final ReviewServiceConnector connection;
    public final TaskCompletionSource source;
    public final TaskCompletionSource result;
    public final playcore.review.ReviewRequestCallback callback;

    public ReviewRequestTask(ReviewServiceConnector connection, TaskCompletionSource source, TaskCompletionSource result, playcore.review.ReviewRequestCallback callback) {
        this.connection = connection;
        this.source = source;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onError(new playcore.PlayCoreException(-100));
    }
}
