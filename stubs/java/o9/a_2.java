package o9;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/**
 * A detector base: i = closed, j = the task queue, k = its cancellation, l = the executor the work
 * runs on.
 */
public abstract class a_2 {
    public final AtomicBoolean i = new AtomicBoolean();
    public final Queue j = new Queue();
    public final Tokens k = new Tokens();
    public final Executor l;

    protected a_2(Executor executor) {
        this.l = executor;
    }

    /** Runs detection on one image. */
    public abstract Object a(n9.a_2 image) throws Exception;

    public static final class Tokens {
        private final CancellationTokenSource source = new CancellationTokenSource();
        public final CancellationToken j = source.getToken();
    }

    public static final class Queue {
        /** Runs work on executor; the task fails with its exception, or when cancelled first. */
        public Task b(Executor executor, Callable<?> work, CancellationToken token) {
            TaskCompletionSource<Object> done = new TaskCompletionSource<>();
            executor.execute(() -> {
                if (token.isCancellationRequested()) {
                    done.trySetException(new h9.a_2("cancelled"));
                    return;
                }
                try {
                    done.trySetResult(work.call());
                } catch (Exception e) {
                    done.trySetException(e);
                }
            });
            return done.getTask();
        }
    }
}
