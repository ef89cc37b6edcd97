package t0;

import java.util.concurrent.Executor;

/**
 * A listener that takes its events on its own executor.
 */
public abstract class d_2 {
    private final Executor executor;

    protected d_2(Executor executor) {
        this.executor = executor;
    }

    public Executor f() {
        return executor;
    }

    public abstract void onEvent(n0.c_2 event);
}
