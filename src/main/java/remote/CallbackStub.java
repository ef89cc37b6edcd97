package remote;

import android.os.Binder;

import tasks.TaskSource;

/** The callback binder a remote call answers through; it completes the task. */
public final class CallbackStub extends Binder {
    public final TaskSource taskSource;
    public final int kind;

    public CallbackStub(TaskSource taskSource, int kind) {
        this.taskSource = taskSource;
        this.kind = kind;
    }
}
