package y7;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in for Play Core's review request callback (internal): completes the request's task. */
public final class d_2 {
    public final f_2 service;
    public final TaskCompletionSource source;
    public final TaskCompletionSource result;

    public d_2(f_2 service, TaskCompletionSource source, TaskCompletionSource result) {
        this.service = service;
        this.source = source;
        this.result = result;
    }

    public void a(Exception error) {
        result.trySetException(error);
    }
}
