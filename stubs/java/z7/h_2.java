package z7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for Play Core's connection to the Play Store's review service (internal). */
public final class h_2 {
    public final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public h_2(Context context) {
        this.context = context;
    }

    public Handler a() {
        return handler;
    }
}
