package com.google.mlkit.vision.common.internal;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/**
 * A detector base: whether it is closed, the task queue, its cancellation, and the executor the
 * work runs on.
 */
public abstract class MobileVisionBase {
    public final AtomicBoolean closed = new AtomicBoolean();
    public final TaskQueue taskQueue = new TaskQueue();
    public final Cancellation cancellation = new Cancellation();
    public final Executor executor;

    protected MobileVisionBase(Executor executor) {
        this.executor = executor;
    }

    /** Runs detection on one image. */
    public abstract Object detect(InputImage image) throws Exception;

    public static final class Cancellation {
        private final CancellationTokenSource source = new CancellationTokenSource();
        public final CancellationToken token = source.getToken();
    }

    public static final class TaskQueue {
        /** Runs work on executor; the task fails with its exception, or when cancelled first. */
        public Task submit(Executor executor, Callable<?> work, CancellationToken token) {
            TaskCompletionSource<Object> done = new TaskCompletionSource<>();
            executor.execute(() -> {
                if (token.isCancellationRequested()) {
                    done.trySetException(new MlKitException("cancelled"));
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
