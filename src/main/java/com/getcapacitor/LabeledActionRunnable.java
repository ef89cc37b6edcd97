/*
 * Packs a deferred task with one extra String slot, label, into a Runnable whose untyped slots are
 * cast back in run according to actionId. The tasks include posting a Cordova-style message
 * through a MessageHandler, running a shake-menu preview action with UI follow-ups, running a job
 * that publishes an Operation state to live data and completes a future, delegating auth, socket
 * and camera steps to plugins, recording a discovered service name before continuing a scan, and
 * submitting a sleep-end PATCH. The meaning of label changes per case (service name, id, trace
 * section, map key, end time), so constructor and actionId must agree.
 */
package com.getcapacitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.nsd.NsdServiceInfo;
import android.os.Trace;

import ee.forgr.capacitor_updater.ShakeMenuCloseRunnable;
import ee.forgr.capacitor_updater.ShakeMenuPreviewAction;
import ee.forgr.capacitor_updater.ShakeMenuErrorRunnable;
import ee.forgr.capacitor_updater.ShakeMenuState;
import ee.forgr.capacitor_updater.ShakeMenuExceptionRunnable;

import tracing.Tracing;

import java.io.Serializable;
import java.net.Socket;
import java.util.Map;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Operation;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

import tech.elvedor.mybaby.HomeAssistantPlugin;
import tech.elvedor.mybaby.LanCameraPlugin;
import tech.elvedor.mybaby.WidgetQueue;

/** Runs one of several deferred actions, chosen by {@code actionId}. */
public final class LabeledActionRunnable implements Runnable {

    /**
     * Values 0 to 6 have their own case. Any other value reaches the default sleep-end branch.
     */
    public final int actionId;
    public final Object target;
    public final String label;
    public final Object value;
    public final Object secondary;
    public final Object extra;

    /**
     * This constructor sets every slot directly, and the caller must place each object where the
     * chosen case casts it.
     */
    public LabeledActionRunnable(
        Object target,
        String label,
        Object value,
        Object secondary,
        Object extra,
        int actionId
    ) {
        this.actionId = actionId;
        this.target = target;
        this.label = label;
        this.value = value;
        this.secondary = secondary;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Every case returns after its work. None falls through.
        switch (actionId) {
            case 0:
                MessageHandler messageHandler = (MessageHandler) target;
                String action = (String) value;
                String callbackId = (String) secondary;
                String actionArgs = (String) extra;
                // The message is one JSON string with type "cordova", label as the service, and
                // the action, callbackId and actionArgs taken from value, secondary and extra.
                messageHandler.postMessage(new JSObject().put("type", "cordova").put("service", label).put("action", action).put("callbackId", callbackId).put("actionArgs", actionArgs).toString());
                return;
            case 1:
                // The preview action is in secondary, the previous bundle id in value and the
                // dialog in extra.
                runShakeMenuAction((ShakeMenuState) target, label, (ShakeMenuPreviewAction) secondary, (String) value, (AlertDialog) extra);
                return;
            case 2:
                Function0 job = (Function0) value;
                MutableLiveData routedLiveData = (MutableLiveData) secondary;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) extra;
                // The tracing flag is read once, so beginSection and endSection stay paired even
                // if tracing is switched on or off while the job runs.
                boolean tracing = Tracing.isEnabled();
                try {
                    if (tracing) {
                        Trace.beginSection(Tracing.sectionLabel(label));
                    }
                    // Both outcomes notify the live data first and the handler second. A failure
                    // is delivered as a FAILURE state wrapping the throwable and is not rethrown.
                    try {
                        job.invoke();
                        Operation.State updateResult = Operation.SUCCESS;
                        routedLiveData.postValue(updateResult);
                        completer.set(updateResult);
                    } catch (Throwable th) {
                        routedLiveData.postValue(new Operation.State.FAILURE(th));
                        completer.setException(th);
                    }
                } finally {
                    if (tracing) {
                        Trace.endSection();
                    }
                }
                return;
            case 3:
                // Slot order differs from case 4: here value and secondary are both Strings and
                // the call is in extra.
                HomeAssistantPlugin.exchangeAuthCode(
                        (HomeAssistantPlugin) target,
                        label,
                        (String) value,
                        (String) secondary,
                        (PluginCall) extra);
                return;
            case 4:
                HomeAssistantPlugin.openWebSocket(
                        (HomeAssistantPlugin) target,
                        label,
                        (Socket) secondary,
                        (PluginCall) extra,
                        (String) value);
                return;
            case 5:
                Map<String, String> map = (Map<String, String>) target;
                String customName = (String) value;
                NsdServiceInfo serviceInfo = (NsdServiceInfo) secondary;
                Runnable[] continueRef = (Runnable[]) extra;
                // With a null label nothing is recorded, but the continuation below still runs.
                if (label != null) {
                    // An empty custom name falls back to the service's own name. For example,
                    // customName "" and service name "Cam" store "Cam" under label, while
                    // "Nursery" would be stored as given.
                    String displayName = customName.isEmpty() ? serviceInfo.getServiceName() : customName;
                    map.put(label, displayName);
                }
                // continueRef is a one-element array, so the continuation can be set after this
                // task is built. It must be non-null by now.
                continueRef[0].run();
                return;
            case 6:
                // Like case 3, the call sits in extra and the two Strings in value and secondary.
                LanCameraPlugin.addCamera(
                        (LanCameraPlugin) target,
                        label,
                        (String) value,
                        (String) secondary,
                        (PluginCall) extra);
                return;
            default:
                Context context = (Context) target;
                String sleepId = (String) value;
                String baby = (String) secondary;
                String via = (String) extra;
                // Any failure while building or submitting the PATCH is swallowed. For example,
                // sleepId "42" targets "/sleeps/42", and label becomes endedAt.
                try {
                    JSONObject body = new JSONObject();
                    body.put("endedAt", label);
                    body.put("wake", true);
                    // The submit result is not checked, so this branch has no follow-up on a
                    // failed submission.
                    WidgetQueue.submit(context, "PATCH", "/sleeps/" + sleepId, body, true, baby, via);
                } catch (Exception ignored) {
                }
                return;
        }
    }


    /**
     * Always builds action 1, the shake-menu preview action.
     */
    public LabeledActionRunnable(
        ShakeMenuState target,
        ShakeMenuPreviewAction secondary,
        String label,
        String value,
        AlertDialog extra
    ) {
        this.actionId = 1;
        this.target = target;
        this.secondary = secondary;
        this.label = label;
        this.value = value;
        this.extra = extra;
    }

    /**
     * An action kind of 0 leaves the preview session and any other value reloads it. A false
     * result and an exception each post their own UI follow-up.
     */
    private static void runShakeMenuAction(
        ShakeMenuState shakeMenu,
        String id,
        ShakeMenuPreviewAction action,
        String previousBundleId,
        AlertDialog alertDialog
    ) {
        // The activity is read once and used for all three UI posts below.
        final Activity activityRef = shakeMenu.activity;

        try {
            boolean success;
            int kind = action.kind;
            // The plugin is reached through the action's own menu, not through shakeMenu.
            if (kind == 0) {
                success = action.menu.plugin.leavePreviewSessionFromShakeMenu();
            } else {
                success = action.menu.plugin.reloadPreviewSessionFromShakeMenu();
            }

            // A false result only queues the error runnable for id. No exception is raised.
            if (!success) {
                activityRef.runOnUiThread(
                        new ShakeMenuErrorRunnable(
                                shakeMenu,
                                id,
                                1
                        )
                );
            }
        } catch (Exception e) {
            final String errorMessage = e.getMessage();
            // The bundle id and the message are joined with no separator.
            shakeMenu.logger.error(previousBundleId + errorMessage);
            activityRef.runOnUiThread(
                    new ShakeMenuExceptionRunnable(
                            shakeMenu,
                            previousBundleId,
                            e,
                            11
                    )
            );
        } finally {
            // The dialog is closed whether the action succeeded or failed.
            activityRef.runOnUiThread(
                    new ShakeMenuCloseRunnable(
                            16,
                            shakeMenu,
                            alertDialog
                    )
            );
        }
    }

    /**
     * The actionId comes from the caller; the label comes first here.
     */
    public LabeledActionRunnable(
        String label,
        Object target,
        String value,
        Object secondary,
        Serializable extra,
        int actionId
    ) {
        this.actionId = actionId;
        this.label = label;
        this.target = target;
        this.value = value;
        this.secondary = secondary;
        this.extra = extra;
    }

    /**
     * Always builds action 4, with the socket in secondary and the call in extra.
     */
    public LabeledActionRunnable(
        HomeAssistantPlugin target,
        String label,
        Socket secondary,
        PluginCall extra,
        String value
    ) {
        this.actionId = 4;
        this.target = target;
        this.label = label;
        this.secondary = secondary;
        this.extra = extra;
        this.value = value;
    }
}
