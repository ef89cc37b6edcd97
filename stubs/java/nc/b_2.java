package nc;

import kotlin.jvm.functions.Function0;

/** Stand-in for the RuStore SDK's deferred task from a function (not served). */
public final class b_2 extends a_2 {
    private final Function0 fn;

    public b_2(Function0 fn) {
        this.fn = fn;
    }

    @Override
    public Object get() {
        return fn.invoke();
    }
}
