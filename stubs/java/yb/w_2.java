package yb;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/** Stand-in for the RuStore SDK's update environment (not served). */
public final class w_2 {
    public final Context context;

    public w_2(Context context) {
        this.context = context;
    }

    /** A cancellable task of the function. */
    public nc.f_2 b(Function0 fn) {
        return new nc.f_2(new nc.c_2(new nc.b_2(fn), (Function0) null), 0);
    }
}
