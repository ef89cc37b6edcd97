/*
 * Passes fetched update info on to ReviewPlugin's update start: RuStore info goes to
 * handleStartUpdateInfo, and Play info to handleStartUpdatePlayFlow. One onSuccess(Object) serves
 * both stores' listener interfaces, so kind alone picks the branch and the casts.
 */
package app.review;

import com.getcapacitor.PluginCall;
import com.google.android.gms.tasks.OnSuccessListener;

import ru.rustore.sdk.appupdate.model.AppUpdateInfo;
import ru.rustore.sdk.appupdate.model.AppUpdateOptions;

import playcore.update.PlayUpdateInfo;
import playcore.update.PlayUpdateManagerImpl;

import storeupdate.AppUpdateManagerImpl;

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

    public StartUpdateInfoListener(ReviewPlugin plugin, PluginCall call, AppUpdateManagerImpl manager, AppUpdateOptions options) {
        // The RuStore constructor fixes kind at 0, which routes onSuccess to the RuStore branch.
        this.kind = 0;
        this.plugin = plugin;
        this.call = call;
        this.manager = manager;
        this.options = options;
    }

    public StartUpdateInfoListener(ReviewPlugin plugin, com.google.android.play.core.appupdate.AppUpdateOptions options, PluginCall call, PlayUpdateManagerImpl manager, int kind) {
        // Here kind comes from the caller. The Play branch runs only for 4, so any other value
        // sends Play objects into the RuStore casts, which throw ClassCastException.
        this.kind = kind;
        this.plugin = plugin;
        this.call = call;
        this.manager = manager;
        this.options = options;
    }

    @Override
    public void onSuccess(Object info) {
        // Example: with kind 4, options is cast to Play's AppUpdateOptions and manager to
        // PlayUpdateManagerImpl; with kind 0, both are cast to RuStore's types.
        if (kind == 4) {
            ReviewPlugin.handleStartUpdatePlayFlow(plugin, (com.google.android.play.core.appupdate.AppUpdateOptions) options, call, (PlayUpdateManagerImpl) manager, (PlayUpdateInfo) info);
        } else {
            ReviewPlugin.handleStartUpdateInfo(plugin, call, (AppUpdateManagerImpl) manager, (AppUpdateOptions) options, (AppUpdateInfo) info);
        }
    }
}
