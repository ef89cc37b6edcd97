package storetasks;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

/** Stand-in for the RuStore SDK's chained task (not served): first, then the next function's value. */
public final class ChainedDeferred extends Deferred {
    private final Deferred first;
    private final Function0 next;

    public ChainedDeferred(Deferred first, Function0 next) {
        this.first = first;
        this.next = next;
    }

    /** The same chain, run on an executor. */
    public ChainedDeferred(Deferred first, Executor executor) {
        this(first, (Function0) null);
        this.executor = executor;
    }

    @Override
    public Object get() throws Exception {
        Object value = first.get();
        return next == null ? value : next.invoke();
    }
}
