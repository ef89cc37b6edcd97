package storetasks;

import java.util.concurrent.Executor;

/** Stand-in for the RuStore SDK's deferred task (not served): a computation that yields a value or throws. */
public abstract class Deferred {
    /** Where the computation runs; null for the caller's choice. */
    Executor executor;

    public abstract Object get() throws Exception;

    public Executor executor() {
        return executor;
    }

    /** What every RuStore call answers on this host. */
    public static IllegalStateException unavailable() {
        return new IllegalStateException("RuStore is not available");
    }
}
