package events;

import java.util.concurrent.Executor;

/**
 * A listener that takes its events on its own executor.
 */
public abstract class ExecutorEventListener {
    private final Executor executor;

    protected ExecutorEventListener(Executor executor) {
        this.executor = executor;
    }

    public Executor executor() {
        return executor;
    }

    public abstract void onEvent(ListenerEvent event);
}
