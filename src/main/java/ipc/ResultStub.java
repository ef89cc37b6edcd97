package ipc;

import android.os.Binder;

import tasks.TaskSource;

/** The callback binder a remote call answers through; it completes the task. */
public final class ResultStub extends Binder {
    public final TaskSource taskSource;
    public final int kind;

    public ResultStub(TaskSource taskSource, int kind) {
        this.taskSource = taskSource;
        this.kind = kind;
    }
}
