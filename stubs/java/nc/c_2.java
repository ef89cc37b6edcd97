package nc;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

/** Stand-in for the RuStore SDK's chained task (not served): first, then the next function's value. */
public final class c_2 extends a_2 {
    private final a_2 first;
    private final Function0 next;

    public c_2(a_2 first, Function0 next) {
        this.first = first;
        this.next = next;
    }

    /** The same chain, run on an executor. */
    public c_2(a_2 first, Executor executor) {
        this(first, (Function0) null);
        this.executor = executor;
    }

    @Override
    public Object get() throws Exception {
        Object value = first.get();
        return next == null ? value : next.invoke();
    }
}
