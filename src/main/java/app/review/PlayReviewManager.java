package app.review;

import android.os.Handler;
import android.os.Looper;

/**
 * A merged holder. Segmenter creation details (kind 12): k = options, j = outcome. Play Core's
 * review manager (ReviewPlugin): j = its review service, k = the main-thread handler.
 */
public final class PlayReviewManager extends playcore.review.PlayReviewManager {
    public Object first;
    public Object second;

    public PlayReviewManager(int kind, boolean unused) {
    }

    public PlayReviewManager(playcore.review.ReviewService service) {
        this.first = service;
        this.second = new Handler(Looper.getMainLooper());
    }
}
