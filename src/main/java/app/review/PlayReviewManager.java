package app.review;

import android.os.Handler;
import android.os.Looper;

/**
 * Two holders in one. Segmenter creation details: second = options, first = outcome. Play Core's
 * review manager (ReviewPlugin): first = its review service, second = the main-thread handler.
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
