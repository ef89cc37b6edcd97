package app.playback;

import android.os.Handler;

import playback.TaskPoster;

/** Posts tasks to one handler's thread. */
public class AdsLoader implements TaskPoster {
    public final Handler handler;

    public AdsLoader(Handler handler) {
        this.handler = handler;
    }

    public boolean d(Runnable task) {
        return handler.post(task);
    }
}
