package app.playback;

import android.os.Handler;

/** A handler wrapper: a the handler, d posts a runnable, c a message holder to send through it. */
public final class i0_2 {
    public final Handler a;

    public i0_2(Handler handler) {
        this.a = handler;
    }

    public static h0_2 c() {
        return new h0_2();
    }

    public boolean d(Runnable runnable) {
        return a.post(runnable);
    }
}
