package tasks;

/** Told when a task is done, whatever its outcome. */
public interface CompletionListener {
    void onTaskDone(PendingTask task);
}
