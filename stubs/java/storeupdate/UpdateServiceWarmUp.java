package storeupdate;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import storetasks.Deferred;

/** Stand-in for the RuStore SDK's update service warm-up (not served): the store is not available here. */
public final class UpdateServiceWarmUp implements Function0 {
    public final Context context;
    public final int kind;

    public UpdateServiceWarmUp(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        throw Deferred.unavailable();
    }
}
