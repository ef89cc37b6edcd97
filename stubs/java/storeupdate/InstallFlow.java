package storeupdate;

import kotlin.jvm.functions.Function0;

import ru.rustore.sdk.appupdate.model.AppUpdateInfo;

import storetasks.Deferred;

/** Stand-in for the RuStore SDK's install flow (not served): the store is not available here. */
public final class InstallFlow implements Function0 {
    public final StoreEnvironment environment;
    public final AppUpdateInfo info;
    public final int kind;

    public InstallFlow(StoreEnvironment environment, AppUpdateInfo info, int kind) {
        this.environment = environment;
        this.info = info;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        throw Deferred.unavailable();
    }
}
