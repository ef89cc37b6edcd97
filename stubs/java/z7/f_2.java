package z7;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play Core's review request over the service connection (internal): the stand-in
 * cannot bind the Play Store's service, so the request fails with an internal error.
 */
public final class f_2 implements Runnable {
    public final h_2 connection;
    public final TaskCompletionSource source;
    public final TaskCompletionSource result;
    public final y7.d_2 callback;

    public f_2(h_2 connection, TaskCompletionSource source, TaskCompletionSource result, y7.d_2 callback) {
        this.connection = connection;
        this.source = source;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.a(new w7.a_2(-100));
    }
}
