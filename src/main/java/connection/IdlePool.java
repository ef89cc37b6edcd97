package connection;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Idle connections kept for reuse; cleanup runs on the given executor. */
public final class IdlePool {
    public final Executor executor;
    public final ArrayDeque<Object> idle = new ArrayDeque<>();

    public IdlePool(Executor executor) {
        this.executor = executor;
    }
}
