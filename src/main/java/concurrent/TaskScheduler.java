/*
 * Runs every submitted task on one process-wide cached thread pool, which starts threads as needed
 * and reuses idle ones.
 */
package concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A shared background executor. */
public final class TaskScheduler implements Executor {
    /**
     * Idle pool threads end after sixty seconds, so a quiet pool holds no threads.
     */
    public static final TaskScheduler SHARED = new TaskScheduler(Executors.newCachedThreadPool());

    private final ExecutorService executor;

    private TaskScheduler(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
