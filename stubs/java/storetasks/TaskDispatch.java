package storetasks;

import java.util.concurrent.Executor;

/** Stand-in for the RuStore SDK's "run on a dispatcher" (not served). */
public final class TaskDispatch {
    public static ChainedDeferred runOn(Deferred task, Executor dispatcher) {
        return new ChainedDeferred(task, dispatcher);
    }
}
