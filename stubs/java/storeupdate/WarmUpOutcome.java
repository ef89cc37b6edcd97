package storeupdate;

import android.util.Log;

import kotlin.jvm.functions.Function1;

/** Stand-in for the RuStore SDK's warm-up outcome handler (not served): an error is only logged. */
public final class WarmUpOutcome {
    public static final Function1 logError = outcome -> {
        if (outcome instanceof Throwable) Log.w("RuStore", "update service: " + ((Throwable) outcome).getMessage());
        return kotlin.Unit.INSTANCE;
    };
}
