package v4;

import android.content.Context;

import ru.rustore.sdk.appupdate.model.AppUpdateOptions;

/** Stand-in for the RuStore SDK's update manager (not served): the update info is not available here. */
public final class n_2 extends zb.a_2 {
    public final Context context;
    public final w9.g_2 i_2;
    public final yb.f_2 k;
    public AppUpdateOptions l_3;
    /** The install state listeners. */
    public final Object j = new java.util.concurrent.CopyOnWriteArraySet();

    public n_2(Context context, int kind) {
        this.context = context;
        this.i_2 = new w9.g_2(() -> new yb.w_2(context));
        this.k = new yb.f_2(context);
    }

    /** The update info task. */
    public a1.b_2 f() {
        return new a1.b_2(new nc.b_2(() -> {
            throw nc.a_2.unavailable();
        }));
    }
}
