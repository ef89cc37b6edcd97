package pc;

import kotlin.jvm.functions.Function0;

/** Stand-in for the RuStore SDK's review request (kind 1, not served): the store is not available here. */
public final class n_2 implements Function0 {
    public final int kind;
    public final v4.l_2 client;

    public n_2(int kind, v4.l_2 client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public Object invoke() {
        throw nc.a_2.unavailable();
    }
}
