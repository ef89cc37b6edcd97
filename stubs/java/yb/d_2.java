package yb;

import kotlin.jvm.functions.Function0;

import ru.rustore.sdk.appupdate.model.AppUpdateInfo;

/** Stand-in for the RuStore SDK's install flow (kinds 1..3, not served): the store is not available here. */
public final class d_2 implements Function0 {
    public final w_2 environment;
    public final AppUpdateInfo info;
    public final int kind;

    public d_2(w_2 environment, AppUpdateInfo info, int kind) {
        this.environment = environment;
        this.info = info;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        throw nc.a_2.unavailable();
    }
}
