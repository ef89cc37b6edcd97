package storeupdate;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/** Stand-in for the RuStore SDK's update environment (not served). */
public final class StoreEnvironment {
    public final Context context;

    public StoreEnvironment(Context context) {
        this.context = context;
    }

    /** A cancellable task of the function. */
    public storetasks.CancellableDeferred cancellable(Function0 fn) {
        return new storetasks.CancellableDeferred(new storetasks.ChainedDeferred(new storetasks.FunctionDeferred(fn), (Function0) null), 0);
    }
}
