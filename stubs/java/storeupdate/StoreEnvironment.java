package storeupdate;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import storetasks.CancellableDeferred;
import storetasks.ChainedDeferred;
import storetasks.FunctionDeferred;

/** Stand-in for the RuStore SDK's update environment (not served). */
public final class StoreEnvironment {
    public final Context context;

    public StoreEnvironment(Context context) {
        this.context = context;
    }

    /** A cancellable task of the function. */
    public CancellableDeferred cancellable(Function0 fn) {
        return new CancellableDeferred(new ChainedDeferred(new FunctionDeferred(fn), (Function0) null), 0);
    }
}
