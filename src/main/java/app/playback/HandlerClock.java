package app.playback;

import android.os.Handler;
import android.os.Looper;

/** The clock that makes handlers: createHandler wraps a new handler on the looper. */
public class HandlerClock {
    public HandlerWrapper createHandler(Looper looper, Handler.Callback callback) {
        return new HandlerWrapper(new Handler(looper, callback));
    }
}
