package handlers;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Runs each task by posting it to the handler's thread (the main looper for sign-in). */
public final class PostingExecutor implements Executor {
    private final Handler handler;

    // kind is not used
    public PostingExecutor(Handler handler, int kind) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable task) {
        handler.post(task);
    }
}
