package app.playback;

import android.os.Handler;

/** A handler wrapper: handler the handler, post posts a runnable, obtain a message holder to send through it. */
public final class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public static OutgoingMessage obtain() {
        return new OutgoingMessage();
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}
