package holder;

import android.os.Handler;
import android.os.Looper;

/**
 * Two slots whose meaning depends on the use. Segmenter creation details: second = options, first =
 * outcome. Play Core's review manager (ReviewPlugin): first = its review service, second = the
 * main-thread handler. The module-install API token uses neither.
 */
public final class PairHolder extends playcore.review.PlayReviewManager {
    public Object first;
    public Object second;

    public PairHolder(int kind, boolean unused) {
    }

    public PairHolder(playcore.review.ReviewService service) {
        this.first = service;
        this.second = new Handler(Looper.getMainLooper());
    }
}
