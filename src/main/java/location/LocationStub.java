package location;

import android.os.Binder;

import tasks.TaskSource;

/** The callback binder the location service answers through; it completes the task. */
public final class LocationStub extends Binder {
    public final TaskSource taskSource;
    public final int kind;

    public LocationStub(TaskSource taskSource, int kind) {
        this.taskSource = taskSource;
        this.kind = kind;
    }
}
