package yb;

import kotlin.jvm.functions.Function0;

/** Stand-in for the RuStore SDK's update emitter (kind 1, not served): the store is not available here. */
public final class a_2 implements Function0 {
    public final w_2 environment;
    public final int kind;

    public a_2(w_2 environment, int kind) {
        this.environment = environment;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        throw nc.a_2.unavailable();
    }
}
