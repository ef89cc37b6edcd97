package storeupdate;

import kotlin.jvm.functions.Function0;

/** Stand-in for the RuStore SDK's update emitter (kind 1, not served): the store is not available here. */
public final class UpdateEmitter implements Function0 {
    public final StoreEnvironment environment;
    public final int kind;

    public UpdateEmitter(StoreEnvironment environment, int kind) {
        this.environment = environment;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        throw storetasks.Deferred.unavailable();
    }
}
