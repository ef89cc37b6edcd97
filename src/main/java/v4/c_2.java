package v4;

import android.os.Handler;
import android.os.Looper;

/**
 * A merged holder. Segmenter creation details (kind 12): k = options, j = outcome. Play Core's
 * review manager (ReviewPlugin): j = its review service, k = the main-thread handler.
 */
public final class c_2 extends playcore.review.PlayReviewManager {
    public Object j;
    public Object k;

    public c_2(int kind, boolean unused) {
    }

    public c_2(playcore.review.ReviewService service) {
        this.j = service;
        this.k = new Handler(Looper.getMainLooper());
    }
}
