package storeupdate;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

import ru.rustore.sdk.appupdate.model.AppUpdateOptions;
import ru.rustore.sdk.core.tasks.Task;

import storetasks.Deferred;
import storetasks.FunctionDeferred;

/** Stand-in for the RuStore SDK's update manager (not served): the update info is not available here. */
public final class AppUpdateManagerImpl extends AppUpdateManager {
    public final Context context;
    public final LazyValue environment;
    public final LoggingUpdateFlow updateFlow;
    public AppUpdateOptions updateOptions;
    /** The install state listeners. */
    public final Object installStateListeners = new CopyOnWriteArraySet();

    public AppUpdateManagerImpl(Context context, int kind) {
        this.context = context;
        this.environment = new LazyValue(() -> new StoreEnvironment(context));
        this.updateFlow = new LoggingUpdateFlow(context);
    }

    /** The update info task. */
    public Task getAppUpdateInfo() {
        return new Task(new FunctionDeferred(() -> {
            throw Deferred.unavailable();
        }));
    }
}
