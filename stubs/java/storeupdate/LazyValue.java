package storeupdate;

import kotlin.jvm.functions.Function0;

/** Stand-in for a lazily made value of the RuStore SDK (not served): made once, on first use. */
public final class LazyValue {
    private Function0 init;
    private Object value;

    public LazyValue(Function0 init) {
        this.init = init;
    }

    public synchronized Object get() {
        if (init != null) {
            value = init.invoke();
            init = null;
        }
        return value;
    }
}
