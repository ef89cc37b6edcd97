/*
 * Handles results of ReviewPlugin.update for both RuStore and Google Play task listeners. Success
 * goes to the Play or RuStore info handler depending on kind. Each store's failure callback has
 * its own error handler, and both get the same PluginCall.
 */
package tech.elvedor.mybaby;

import com.getcapacitor.PluginCall;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import ru.rustore.sdk.appupdate.model.AppUpdateInfo;

/**
 * Listener of ReviewPlugin.update: kinds 1 and 2 take RuStore's info or error, kinds 3 and 4
 * Play's.
 */
public final class ResultErrorHandler implements ru.rustore.sdk.core.tasks.OnSuccessListener, ru.rustore.sdk.core.tasks.OnFailureListener, OnSuccessListener, OnFailureListener {
    public final PluginCall call;
    public final int kind;

    public ResultErrorHandler(PluginCall call, int kind) {
        this.call = call;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object info) {
        // Only kind 3 is read as Play update info; every other kind is cast to RuStore's
        // AppUpdateInfo.
        if (kind == 3) {
            ReviewPlugin.handleUpdatePlayInfo(call, (playcore.update.PlayUpdateInfo) info);
        } else {
            ReviewPlugin.handleUpdateInfoResult(call, (AppUpdateInfo) info);
        }
    }

    /**
     * This is the RuStore failure callback, which gives a Throwable.
     */
    @Override
    public void onError(Throwable error) {
        ReviewPlugin.handleUpdateError(call, error);
    }

    /**
     * This is the Play Services failure callback, which gives an Exception.
     */
    @Override
    public void onFailure(Exception error) {
        ReviewPlugin.handleUpdatePlayError(call, error);
    }
}
