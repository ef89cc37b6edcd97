package j7;

import kotlin.jvm.functions.Function1;

/** Stand-in for the RuStore SDK's "run and hand the outcome on" (not served): the value or the error goes to the callback. */
public final class l0_2 {
    public static void a(nc.a_2 task, Function1 callback) {
        java.util.concurrent.Executor executor = task.executor() != null ? task.executor() : lc.e_2.a();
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
