package dispatch;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Queues offered events and delivers them in order to the listener when drained, on the executor
 * when one is given, else on the draining thread. At most one drain runs at a time.
 */
public final class EventDispatcher {
    private final Consumer<Object> listener;
    private final Executor executor;
    public final int mode;
    private final ArrayDeque<Object> pending = new ArrayDeque<>();
    private boolean draining;

    public EventDispatcher(Consumer<Object> listener, Executor executor, int mode) {
        this.listener = listener;
        this.executor = executor;
        this.mode = mode;
    }

    public void offer(Object event) {
        synchronized (pending) {
            pending.addLast(event);
        }
    }

    public void drain() {
        if (executor != null) {
            executor.execute(this::deliver);
        } else {
            deliver();
        }
    }

    private void deliver() {
        while (true) {
            Object event;
            synchronized (pending) {
                if (draining || pending.isEmpty()) {
                    return;
                }
                draining = true;
                event = pending.pollFirst();
            }
            try {
                listener.accept(event);
            } finally {
                synchronized (pending) {
                    draining = false;
                }
            }
        }
    }
}
