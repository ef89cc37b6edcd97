package storereview;

import android.content.Context;

/** Stand-in for the RuStore SDK's review manager (not served). */
public final class ReviewManager {
    public final ReviewClient client;

    public ReviewManager(Context context) {
        this.client = new ReviewClient(context);
    }
}
