package storeupdate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the RuStore SDK's update outcomes (not served): kind 6 fails "update not
 * available", kind 7 "already used"; ignore drops an outcome.
 */
public final class UpdateOutcome implements Function0, Function1 {
    public static final UpdateOutcome ignore = new UpdateOutcome(0, 0);

    public final int arity;
    public final int kind;

    public UpdateOutcome(int arity, int kind) {
        this.arity = arity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        throw new IllegalStateException(kind == 7 ? "AppUpdateInfo object is already used" : "update not available");
    }

    @Override
    public Object invoke(Object outcome) {
        return kotlin.Unit.INSTANCE;
    }
}
