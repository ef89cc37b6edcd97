package storetasks;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

/** Stand-in for the RuStore SDK's "run and hand the outcome on" (not served): the value or the error goes to the callback. */
public final class TaskOutcome {
    public static void deliver(Deferred task, Function1 callback) {
        Executor executor = task.executor() != null ? task.executor() : IoExecutor.get();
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
