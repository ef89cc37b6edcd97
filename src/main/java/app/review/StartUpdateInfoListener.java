package app.review;

import com.getcapacitor.PluginCall;
import com.google.android.gms.tasks.OnSuccessListener;

import ru.rustore.sdk.appupdate.model.AppUpdateInfo;
import ru.rustore.sdk.appupdate.model.AppUpdateOptions;

import tech.elvedor.mybaby.ReviewPlugin;

/**
 * Update info listener of ReviewPlugin.startUpdate: RuStore's info (kind 0) or Play's (kind 4)
 * goes on to the update flow.
 */
public final class StartUpdateInfoListener implements ru.rustore.sdk.core.tasks.OnSuccessListener, OnSuccessListener {
    public final int kind;
    public final ReviewPlugin plugin;
    public final PluginCall call;
    public final Object manager;
    public final Object options;

    public StartUpdateInfoListener(ReviewPlugin plugin, PluginCall call, storeupdate.AppUpdateManagerImpl manager, AppUpdateOptions options) {
        this.kind = 0;
        this.plugin = plugin;
        this.call = call;
        this.manager = manager;
        this.options = options;
    }

    public StartUpdateInfoListener(ReviewPlugin plugin, playcore.update.PlayUpdateOptionsImpl options, PluginCall call, playcore.update.PlayUpdateManagerImpl manager, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.call = call;
        this.manager = manager;
        this.options = options;
    }

    @Override
    public void onSuccess(Object info) {
        if (kind == 4) {
            ReviewPlugin.handleStartUpdatePlayFlow(plugin, (playcore.update.PlayUpdateOptionsImpl) options, call, (playcore.update.PlayUpdateManagerImpl) manager, (playcore.update.PlayUpdateInfo) info);
        } else {
            ReviewPlugin.handleStartUpdateInfo(plugin, call, (storeupdate.AppUpdateManagerImpl) manager, (AppUpdateOptions) options, (AppUpdateInfo) info);
        }
    }
}
