package storeupdate;

import kotlin.jvm.functions.Function0;

import storetasks.Deferred;

/** Stand-in for the RuStore SDK's update emitter (not served): the store is not available here. */
public final class UpdateEmitter implements Function0 {
    public final StoreEnvironment environment;
    public final int kind;

    public UpdateEmitter(StoreEnvironment environment, int kind) {
        this.environment = environment;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        throw Deferred.unavailable();
    }
}
