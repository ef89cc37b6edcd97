package w9;

import kotlin.jvm.functions.Function0;

/** Stand-in for a lazily made value of the RuStore SDK (not served): made once, on first use. */
public final class g_2 {
    private Function0 init;
    private Object value;

    public g_2(Function0 init) {
        this.init = init;
    }

    public synchronized Object a() {
        if (init != null) {
            value = init.invoke();
            init = null;
        }
        return value;
    }
}
