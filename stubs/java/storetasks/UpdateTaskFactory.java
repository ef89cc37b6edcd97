package storetasks;

/** Stand-in for the RuStore SDK's task factory (not served). */
public final class UpdateTaskFactory {
    public static ru.rustore.sdk.core.tasks.Task create(storetasks.Deferred task) {
        return new ru.rustore.sdk.core.tasks.Task(task);
    }
}
