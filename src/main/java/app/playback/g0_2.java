package app.playback;

import android.os.Handler;
import android.os.Looper;

/** The clock that makes handlers: a wraps a new handler on the looper. */
public class g0_2 {
    public i0_2 a(Looper looper, Handler.Callback callback) {
        return new i0_2(new Handler(looper, callback));
    }
}
