package app.playback;

import android.os.Handler;

import common.SystemMessage;

import playback.TaskPoster;

/** Posts tasks to one handler's thread. */
public class SystemHandlerWrapper implements TaskPoster {
    public final Handler handler;

    public SystemHandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public boolean postTask(Runnable task) {
        return handler.post(task);
    }

    public boolean post(Runnable task) {
        return handler.post(task);
    }

    /** Drops the pending messages of this id. */
    public void cancel(int what) {
        handler.removeMessages(what);
    }

    /** Sends message what after delayMs. */
    public boolean schedule(int what, long delayMs) {
        return handler.sendEmptyMessageDelayed(what, delayMs);
    }

    /** A holder for a message about to be sent. */
    public static SystemMessage obtain() {
        return new SystemMessage();
    }
}
