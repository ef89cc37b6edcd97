package storetasks;

import kotlin.jvm.functions.Function0;

/** Stand-in for the RuStore SDK's deferred task from a function (not served). */
public final class FunctionDeferred extends Deferred {
    private final Function0 fn;

    public FunctionDeferred(Function0 fn) {
        this.fn = fn;
    }

    @Override
    public Object get() {
        return fn.invoke();
    }
}
