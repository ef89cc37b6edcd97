package v0;

import java.util.concurrent.Executor;

/**
 * A listener that takes its events on its own executor.
 */
public abstract class c_2 {
    private final Executor executor;

    protected c_2(Executor executor) {
        this.executor = executor;
    }

    public Executor g() {
        return executor;
    }

    public abstract void onEvent(n0.c_2 event);
}
