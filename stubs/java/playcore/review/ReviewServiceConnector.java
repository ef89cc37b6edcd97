package playcore.review;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for Play Core's connection to the Play Store's review service (internal). */
public final class ReviewServiceConnector {
    public final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewServiceConnector(Context context) {
        this.context = context;
    }

    public Handler getHandler() {
        return handler;
    }
}
