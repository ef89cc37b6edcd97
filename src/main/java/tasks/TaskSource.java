package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/** The source of a Play services task that a remote call completes. */
public class TaskSource extends TaskCompletionSource<Object> {
}
