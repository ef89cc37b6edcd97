package pipeline;

import java.util.ArrayDeque;

/**
 * Tasks waiting to run in order; a task submitted first-in-line runs before the others.
 */
public final class TaskQueue {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    public synchronized void submit(Runnable task, boolean first) {
        if (first) {
            tasks.addFirst(task);
        } else {
            tasks.addLast(task);
        }
    }

    // Runs the next task; false when none is waiting.
    public boolean runNext() {
        Runnable task;
        synchronized (this) {
            task = tasks.pollFirst();
        }
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}
