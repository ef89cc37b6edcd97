package playcore.review;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.model.ReviewErrorCode;

import playcore.PlayCoreException;

/**
 * Stand-in for Play Core's review request over the service connection (internal): the stand-in
 * cannot bind the Play Store's service, so the request fails with an internal error.
 */
public final class ReviewRequestTask implements Runnable {
    public final ReviewServiceConnector connection;
    public final TaskCompletionSource source;
    public final TaskCompletionSource result;
    public final ReviewRequestCallback callback;

    public ReviewRequestTask(ReviewServiceConnector connection, TaskCompletionSource source, TaskCompletionSource result, ReviewRequestCallback callback) {
        this.connection = connection;
        this.source = source;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onError(new PlayCoreException(ReviewErrorCode.INTERNAL_ERROR));
    }
}
