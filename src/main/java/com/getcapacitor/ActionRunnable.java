/*
 * Packs a deferred task into one Runnable whose four untyped slots (target, secondary, extra,
 * value) are filled by a constructor and cast back in run according to actionId. The tasks cover
 * several areas: invoking a Capacitor plugin method, calling updater plugin and system-bar methods
 * with a PluginCall, building a searchable channel picker from fetched channel data, switching the
 * served bundle and reloading the web view, cancelling and rescheduling WorkManager work,
 * submitting widget events and moods through WidgetQueue, queueing discovered network services,
 * and delegating to review and speech plugins. The slot that holds a given object differs from
 * case to case, so the constructor chosen and the case in run must agree.
 */
package com.getcapacitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.work.Configuration;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;

import billing.PlayBillingClientImpl;

import com.getcapacitor.plugin.SystemBars;

import ee.forgr.capacitor_updater.BundleInfo;
import ee.forgr.capacitor_updater.CapacitorUpdaterPlugin;
import ee.forgr.capacitor_updater.CapgoUpdater;
import ee.forgr.capacitor_updater.ChannelPickerClickListener;
import ee.forgr.capacitor_updater.ChannelSearchWatcher;
import ee.forgr.capacitor_updater.ShakeMenuState;
import ee.forgr.capacitor_updater.ShakeMenuCancelListener;
import ee.forgr.capacitor_updater.ShakeMenuDismissListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import tech.elvedor.mybaby.HomeAssistantPlugin;
import tech.elvedor.mybaby.MamaWidget;
import tech.elvedor.mybaby.NsdDiscoveryListener;
import tech.elvedor.mybaby.ReviewPlugin;
import tech.elvedor.mybaby.SpeechPlugin;
import tech.elvedor.mybaby.WidgetQueue;
import tech.elvedor.mybaby.AppStore;

/** Runs one of several deferred actions, chosen by {@code actionId}. */
public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch taken in run. Values 0 to 12 have their own case, and any other value,
     * including a negative one, falls through to the speech task in the default branch.
     */
    public final int actionId;
    /**
     * Each of these four slots holds whatever the chosen case expects. run casts them without
     * checks, so a mismatched constructor and actionId fails with a ClassCastException only when
     * run is called.
     */
    public final Object target;
    public final Object value;
    public final Object secondary;
    public final Object extra;

    /**
     * Parameters are taken in the order target, secondary, extra, value, which differs from the
     * field order, so callers must follow this order.
     */
    public ActionRunnable(
        Object target,
        Object secondary,
        Object extra,
        Object value,
        int actionId
    ) {
        this.actionId = actionId;
        this.target = target;
        this.secondary = secondary;
        this.extra = extra;
        this.value = value;
    }

    @Override
    public final void run() {
        // Every case returns right after its work. None falls through into the next case.
        switch (actionId) {
            case 0:
                // The bridge is in target, the plugin handle in secondary, the method name in
                // extra and the call in value.
                callPluginMethod((Bridge) target, (PluginHandle) secondary,
                    (String) extra,
                    (PluginCall) value);
                return;
            case 1:
                // The lambda of setStyle is synthetic: setStyle reads the same style and bar from the call.
                ((SystemBars) target).setStyle((PluginCall) value);
                return;
            case 2:
                // The plugin's lambdas are synthetic: each public method reads the same values from the call.
                ((CapacitorUpdaterPlugin) target).setChannel((PluginCall) value);
                return;
            case 3:
                ((CapacitorUpdaterPlugin) target).startPreviewSession((PluginCall) value);
                return;
            case 4:
                ((CapacitorUpdaterPlugin) target).setPreview((PluginCall) value);
                return;
            case 5: {
                ShakeMenuState shakeMenu = (ShakeMenuState) target;
                Dialog dialog = (AlertDialog) secondary;
                boolean[] cancelledRef = (boolean[]) extra;
                HashMap<String, Object> data = (HashMap<String, Object>) value;
                // The loading dialog is dismissed in every outcome. When cancelledRef[0] is true,
                // nothing else happens, so a cancelled load shows neither an error nor a picker.
                dialog.dismiss();
                if (!cancelledRef[0]) {
                    Object error = data.get("error");
                    if (error != null) {
                        Object message = data.get("message");
                        // The message entry is preferred over the error entry. For example, error
                        // "timeout" with no message shows "Failed to load channels: timeout".
                        String errorMessage = message != null ? message.toString() : error.toString();
                        shakeMenu.showError("Failed to load channels: " + errorMessage);
                        return;
                    }
                    Object channelsData = data.get("channels");
                    // A missing channels entry, or one that is not a List, is reported the same
                    // way as a list that yields no usable channels.
                    if (!(channelsData instanceof List<?>)) {
                        shakeMenu.showError("No channels available for self-assignment");
                        return;
                    }
                    List<?> rawChannels = (List<?>) channelsData;
                    List<Map<String, Object>> channels = new ArrayList<>();
                    // Items that are not maps are skipped, entries with non-String keys are
                    // dropped, and a map left empty by that filtering is not kept.
                    for (Object item : rawChannels) {
                        if (item instanceof Map<?, ?>) {
                            Map<?, ?> rawChannel = (Map<?, ?>) item;
                            Map<String, Object> channel = new HashMap<>();
                            for (Map.Entry<?, ?> entry : rawChannel.entrySet()) {
                                Object key = entry.getKey();
                                if (key instanceof String) {
                                    channel.put((String) key, entry.getValue());
                                }
                            }
                            if (!channel.isEmpty()) {
                                channels.add(channel);
                            }
                        }
                    }
                    // This check counts channels, not names. A channel without a String name
                    // passes here but is missing from allNames, so the picker can open with an
                    // empty list.
                    if (channels.isEmpty()) {
                        shakeMenu.showError("No channels available for self-assignment");
                        return;
                    }
                    // The whole dialog is built on the shake menu's activity.
                    Activity activityRef = shakeMenu.activity;
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef);
                        builder.setTitle("Select Channel");
                        LinearLayout layout = new LinearLayout(activityRef);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        // dpToPx converts the density-independent sizes, 16 for padding and 250
                        // for list height, into pixels for this activity.
                        int padding = shakeMenu.dpToPx(16);
                        layout.setPadding(padding, padding, padding, padding);
                        EditText searchInput = new EditText(activityRef);
                        searchInput.setHint("Search channels...");
                        searchInput.setSingleLine(true);
                        layout.addView(searchInput);
                        List<String> allNames = new ArrayList<>();
                        for (Map<String, Object> channel : channels) {
                            Object nameValue = channel.get("name");
                            if (nameValue instanceof String) {
                                allNames.add((String) nameValue);
                            }
                        }
                        // Only the first five channels are listed until the user searches.
                        List<String> names = new ArrayList<>();
                        // For example, eight names show the first five, and three names show all
                        // three. names is a separate list from allNames, so changing it leaves the
                        // full set intact.
                        names.addAll(allNames.subList(0, Math.min(5, allNames.size())));
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(activityRef, android.R.layout.simple_list_item_1, names);
                        ListView listView = new ListView(activityRef);
                        listView.setAdapter(adapter);
                        listView.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                shakeMenu.dpToPx(250)
                        ));
                        layout.addView(listView);
                        builder.setView(layout);
                        builder.setNegativeButton("Cancel", new ShakeMenuCancelListener(4, shakeMenu));
                        AlertDialog listAlertDialog = builder.create();
                        listAlertDialog.setOnDismissListener(new ShakeMenuDismissListener(4, shakeMenu));
                        // The same names list object is handed to the adapter, the search watcher
                        // and the click listener, so they all work on one shared list. The click
                        // listener also receives the dialog created just above.
                        searchInput.addTextChangedListener(new ChannelSearchWatcher(names, allNames, adapter));
                        listView.setOnItemClickListener(new ChannelPickerClickListener(shakeMenu, names, listAlertDialog, 1));
                        listAlertDialog.show();
                    } catch (Exception e) {
                        shakeMenu.logger.error("Error presenting channel picker: " + e.getMessage());
                        shakeMenu.isShowing = false;
                    }
                    return;
                }
                return;
            }
            case 6: {
                ShakeMenuState shakeMenu = (ShakeMenuState) secondary;
                Bridge bridge = (Bridge) target;
                CapgoUpdater updater = (CapgoUpdater) extra;
                BundleInfo bundle = (BundleInfo) value;
                ee.forgr.capacitor_updater.Logger logger = shakeMenu.logger;
                // The bundle id is set on the updater before its path is read. A path of "public"
                // goes through setServerAssetPath, and any other path through setServerBasePath.
                try {
                    // When the bridge is null, the bundle id is not set on the updater either, so
                    // nothing changes.
                    if (bridge != null) {
                        updater.set(bundle.getId());
                        String bundlePath = updater.getCurrentBundlePath();
                        if (updater.getCurrentBundlePath().equals("public")) {
                            bridge.setServerAssetPath(bundlePath);
                        } else {
                            bridge.setServerBasePath(bundlePath);
                        }
                        // A reload is requested only when the bridge has a web view. Otherwise the
                        // new path is set without reloading.
                        if (bridge.getWebView() != null) {
                            bridge.getWebView().reload();
                        }
                    } else {
                        logger.warn("Bridge is null, cannot reload app");
                    }
                } catch (Exception e) {
                    // Any failure in set, path lookup or reload is logged and not rethrown, so the
                    // runnable always finishes normally.
                    logger.error("Error applying bundle before reload: " + e.getMessage());
                }
                return;
            }
            case 7:
                // Every processor gets the id before Schedulers.schedule runs with the same list.
                for (Scheduler processor : (List<Scheduler>) target) {
                    processor.cancel(((WorkGenerationalId) secondary).getWorkSpecId());
                }
                // The scheduler list is in target, the work id in secondary, the configuration in
                // extra and the database in value.
                Schedulers.schedule((Configuration) extra, (WorkDatabase) value, (List<Scheduler>) target);
                return;
            case 8: {
                Context context = (Context) target;
                JSONObject payload = (JSONObject) secondary;
                String baby = (String) extra;
                JSONObject tap = (JSONObject) value;
                // The payload is posted to "/health/events" with the baby id from extra and
                // "widget" as the last argument. The returned status decides the follow-up.
                int status = WidgetQueue.submit(context, "POST", "/health/events", payload, true, baby, "widget");
                // Only a status that isFailure accepts triggers resolveTap with the tap object and
                // a refresh of all widgets. Any other status needs no further step here.
                if (WidgetQueue.isFailure(status)) {
                    AppStore.resolveTap(context, tap);
                    AppStore.refreshAllWidgets(context);
                }
                return;
            }
            case 9:
                // The found map sits in extra and the call in value, in the slots set by the
                // four-argument NsdManager constructor.
                HomeAssistantPlugin.stopDiscovery(
                    (NsdManager) target,
                    (NsdDiscoveryListener) secondary,
                    (PluginCall) value,
                    (LinkedHashMap) extra
                );
                return;
            case 10: {
                ArrayDeque<NsdServiceInfo> queue = (ArrayDeque<NsdServiceInfo>) target;
                NsdServiceInfo serviceInfo = (NsdServiceInfo) secondary;
                boolean[] resolving = (boolean[]) extra;
                Runnable[] scanSelfRef = (Runnable[]) value;
                // The service is always queued first. When resolving[0] is true, it is left in the
                // queue and no scan is started here.
                queue.add(serviceInfo);
                // scanSelfRef is a one-element array, so the scan runnable can be stored after
                // this task is built. It must be set before run reaches this line.
                if (!resolving[0]) {
                    scanSelfRef[0].run();
                }
                return;
            }
            case 11: {
                String mood = (String) extra;
                String stamp = (String) target;
                Context context = (Context) secondary;
                JSONObject payload = (JSONObject) value;
                String[] moods = MamaWidget.MOODS;
                // A fresh random UUID is made on each run, so running the same instance twice
                // submits two bodies with different ids. A failure in building or submitting is
                // swallowed.
                try {
                    JSONObject body = new JSONObject()
                        .put("id", UUID.randomUUID().toString())
                        .put("mood", mood)
                        .put("at", stamp);
                    // No baby id is sent for a mood, unlike the health event in case 8.
                    int result = WidgetQueue.submit(context, "POST", "/me/mood", body, true, null, "widget");
                    if (WidgetQueue.isFailure(result)) {
                        AppStore.resolveTap(context, payload);
                        MamaWidget.refreshWidgets(context);
                    }
                } catch (Exception ignored) {}
                return;
            }
            case 12: {
                AtomicBoolean latch = (AtomicBoolean) secondary;
                PlayBillingClientImpl manager = (PlayBillingClientImpl) extra;
                // The latch, billing client and call are passed through unchanged. This case does
                // no work of its own.
                ReviewPlugin.handleCountryResult((ReviewPlugin) target, latch, manager, (PluginCall) value);
                return;
            }
            default: {
                // Note the argument order: extra is passed before secondary.
                SpeechPlugin.runSpeak((SpeechPlugin) target, (String) extra, (String) secondary, (PluginCall) value);
            }
        }
    }

    /**
     * The method name goes into extra and the request id into secondary. actionId is taken from
     * the caller unchanged.
     */
    public ActionRunnable(
        Plugin target,
        String methodName,
        String reqId,
        PluginCall value,
        int actionId
    ) {
        this.actionId = actionId;
        this.target = target;
        this.extra = methodName;
        this.secondary = reqId;
        this.value = value;
    }

    /**
     * The caller's actionId picks case 3 or 4; neither case reads key or secondary.
     */
    public ActionRunnable(
        CapacitorUpdaterPlugin target,
        PluginCall value,
        String key,
        Object secondary,
        int actionId
    ) {
        this.actionId = actionId;
        this.target = target;
        this.value = value;
        this.extra = key;
        this.secondary = secondary;
    }

    /**
     * Exceptions of type PluginLoadException and InvalidPluginMethodException are logged and
     * swallowed. Any other exception is logged and then rethrown wrapped in a RuntimeException.
     */
    private static void callPluginMethod(
        Bridge bridge,
        PluginHandle handle,
        String methodName,
        PluginCall call
    ) {
        // saveCall runs only when invoke returns normally, so a call that throws is never stored,
        // even if it was kept alive.
        try {
            handle.invoke(
                methodName,
                call
            );

            // Calls kept alive are stored on the bridge for later callbacks.
            if (call.isKeptAlive()) {
                bridge.saveCall(call);
            }
        } catch (PluginLoadException | InvalidPluginMethodException exception) {
            // These two exception types end the attempt quietly, and the runnable returns
            // normally.
            Logger.error("Unable to execute plugin method", exception);
        } catch (Exception exception) {
            Logger.error("Serious error executing plugin", exception);
            // Any other failure propagates as an unchecked exception from run, on whichever thread
            // runs this task.
            throw new RuntimeException(exception);
        }
    }


    /**
     * Always builds action 2. Only value is read by that case, and the key and the Boolean are
     * stored but not used there.
     */
    public ActionRunnable(
        CapacitorUpdaterPlugin target,
        String key,
        PluginCall value,
        Boolean secondary
    ) {
        this.actionId = 2;
        this.target = target;
        this.extra = key;
        this.value = value;
        this.secondary = secondary;
    }



    /**
     * Always builds action 6. The bridge goes into target and the shake menu into secondary,
     * matching the casts in case 6.
     */
    public ActionRunnable(
        ShakeMenuState shakeMenu,
        Bridge bridge,
        CapgoUpdater updater,
        BundleInfo bundle
    ) {
        actionId = 6;
        this.secondary = shakeMenu;
        this.target = bridge;
        this.extra = updater;
        value = bundle;
    }


    /**
     * Always builds action 9, with the found map in extra.
     */
    public ActionRunnable(
        NsdManager target,
        NsdDiscoveryListener secondary,
        PluginCall value,
        LinkedHashMap found
    ) {
        this.actionId = 9;
        this.target = target;
        this.secondary = secondary;
        this.value = value;
        this.extra = found;
    }


    /**
     * Always builds action 11. The stamp goes into target and the context into secondary.
     */
    public ActionRunnable(
        String mood,
        String stamp,
        Context context,
        JSONObject tap
    ) {
        this.actionId = 11;
        this.extra = mood;
        this.target = stamp;
        this.secondary = context;
        this.value = tap;
    }


}
