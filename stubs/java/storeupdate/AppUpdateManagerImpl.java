package storeupdate;

import android.content.Context;

import ru.rustore.sdk.appupdate.model.AppUpdateOptions;

/** Stand-in for the RuStore SDK's update manager (not served): the update info is not available here. */
public final class AppUpdateManagerImpl extends storeupdate.AppUpdateManager {
    public final Context context;
    public final storeupdate.LazyValue environment;
    public final storeupdate.LoggingUpdateFlow updateFlow;
    public AppUpdateOptions updateOptions;
    /** The install state listeners. */
    public final Object installStateListeners = new java.util.concurrent.CopyOnWriteArraySet();

    public AppUpdateManagerImpl(Context context, int kind) {
        this.context = context;
        this.environment = new storeupdate.LazyValue(() -> new storeupdate.StoreEnvironment(context));
        this.updateFlow = new storeupdate.LoggingUpdateFlow(context);
    }

    /** The update info task. */
    public ru.rustore.sdk.core.tasks.Task getAppUpdateInfo() {
        return new ru.rustore.sdk.core.tasks.Task(new storetasks.FunctionDeferred(() -> {
            throw storetasks.Deferred.unavailable();
        }));
    }
}
