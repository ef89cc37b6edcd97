package ac;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/** Stand-in for the RuStore SDK's update service warm-up (not served): the store is not available here. */
public final class a_2 implements Function0 {
    public final Context context;
    public final int kind;

    public a_2(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        throw nc.a_2.unavailable();
    }
}
