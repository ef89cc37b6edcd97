package storetasks;

import ru.rustore.sdk.core.tasks.Task;

/** Stand-in for the RuStore SDK's task factory (not served). */
public final class TaskFactory {
    public static Task create(Deferred task) {
        return new Task(task);
    }
}
