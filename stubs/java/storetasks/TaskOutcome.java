package storetasks;

import kotlin.jvm.functions.Function1;

/** Stand-in for the RuStore SDK's "run and hand the outcome on" (not served): the value or the error goes to the callback. */
public final class TaskOutcome {
    public static void deliver(storetasks.Deferred task, Function1 callback) {
        java.util.concurrent.Executor executor = task.executor() != null ? task.executor() : storetasks.IoExecutor.get();
        executor.execute(() -> {
            Object outcome;
            try {
                outcome = task.get();
            } catch (Throwable t) {
                outcome = t;
            }
            callback.invoke(outcome);
        });
    }
}
