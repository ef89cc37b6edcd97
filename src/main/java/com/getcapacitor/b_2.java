package com.getcapacitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.work.impl.WorkDatabase;

import com.getcapacitor.plugin.SystemBars;

import ee.forgr.capacitor_updater.CapacitorUpdaterPlugin;
// not in the build yet: f2_2
// import ee.forgr.capacitor_updater.f2_2;
// not in the build yet: k2_2
// import ee.forgr.capacitor_updater.k2_2;
// not in the build yet: l1_2
// import ee.forgr.capacitor_updater.l1_2;
import ee.forgr.capacitor_updater.l2_2;
// not in the build yet: p0_2
// import ee.forgr.capacitor_updater.p0_2;
// not in the build yet: s1_2
// import ee.forgr.capacitor_updater.s1_2;
// not in the build yet: t1_2
// import ee.forgr.capacitor_updater.t1_2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

// not in the build yet: HealthWidget
// import tech.elvedor.mybaby.HealthWidget;
import tech.elvedor.mybaby.HomeAssistantPlugin;
// not in the build yet: MamaWidget
// import tech.elvedor.mybaby.MamaWidget;
import tech.elvedor.mybaby.NsdDiscoveryListener;
// not in the build yet: ReviewPlugin
// import tech.elvedor.mybaby.ReviewPlugin;
// not in the build yet: SpeechPlugin
// import tech.elvedor.mybaby.SpeechPlugin;
// not in the build yet: WidgetQueue
// import tech.elvedor.mybaby.WidgetQueue;
// not in the build yet: WidgetUtils2
// import tech.elvedor.mybaby.WidgetUtils2;

/** Runs one of several deferred actions, chosen by {@code actionId}. */
public final class b_2 implements Runnable {

    /**
     * Any actionId above 12 falls to the default speech branch. Each case casts the slots to its
     * own expected types.
     */
    public final int actionId;
    public final Object target;
    public final Object value;
    public final Object secondary;
    public final Object extra;

    public b_2(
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
        int actionId = this.actionId;
        Object value = this.value;
        Object secondary = this.secondary;
        Object extra = this.extra;
        Object target = this.target;

        switch (actionId) {
            case 0:
                // not in the build yet: g_2
                // callPluginMethod((g_2) target, (h0_2) secondary,
                    // (String) extra,
                    // (f0_2) value);
                return;
            case 1:
                // not in the build yet: f0_2
                // SystemBars.e(
                        // (SystemBars) target,
                        // (String) extra,
                        // (String) secondary,
                        // (f0_2) value);
                return;
            case 2:
                // not in the build yet: f0_2
                // CapacitorUpdaterPlugin.a0(
                        // (CapacitorUpdaterPlugin) target,
                        // (String) extra,
                        // (f0_2) value,
                        // (Boolean) secondary);
                return;
            case 3:
                // not in the build yet: f0_2
                // CapacitorUpdaterPlugin.z(
                        // (CapacitorUpdaterPlugin) target,
                        // (f0_2) value,
                        // (String) extra,
                        // (String) secondary);
                return;
            case 4:
                // not in the build yet: y_2
                // CapacitorUpdaterPlugin.E(
                        // (CapacitorUpdaterPlugin) target,
                        // (f0_2) value,
                        // (String) extra,
                        // (y_2) secondary);
                return;
            // The dialog is dismissed before anything else, so it closes even when the user
            // cancelled or the load failed.
            case 5: {
                // not in the build yet: l2_2
                // l2_2 shakeMenu = (l2_2) target;
                // Dialog dialog = (AlertDialog) secondary;
                // boolean[] cancelledRef = (boolean[]) extra;
                // HashMap<String, Object> data = (HashMap<String, Object>) value;
                // dialog.dismiss();
                // // A true first element in cancelledRef suppresses every result, including errors.
                // if (!cancelledRef[0]) {
                    // Object error = data.get("error");
                    // if (error != null) {
                        // Object message = data.get("message");
                        // // The "message" entry is preferred over the raw error value.
                        // String errorMessage = message != null ? message.toString() : error.toString();
                        // shakeMenu.g("Failed to load channels: " + errorMessage);
                        // return;
                    // }
                    // Object channelsData = data.get("channels");
                    // // Anything other than a List counts as no channels, including a missing or
                    // // null entry.
                    // if (!(channelsData instanceof List<?>)) {
                        // shakeMenu.g("No channels available for self-assignment");
                        // return;
                    // }
                    // List<?> rawChannels = (List<?>) channelsData;
                    // List<Map<String, Object>> channels = new ArrayList<>();
                    // // Items that are not maps are dropped, and so are keys that are not strings. A
                    // // map whose keys are all non-string ends up empty and is skipped.
                    // for (Object item : rawChannels) {
                        // if (item instanceof Map<?, ?>) {
                            // Map<?, ?> rawChannel = (Map<?, ?>) item;
                            // Map<String, Object> channel = new HashMap<>();
                            // for (Map.Entry<?, ?> entry : rawChannel.entrySet()) {
                                // Object key = entry.getKey();
                                // if (key instanceof String) {
                                    // channel.put((String) key, entry.getValue());
                                // }
                            // }
                            // if (!channel.isEmpty()) {
                                // channels.add(channel);
                            // }
                        // }
                    // }
                    // if (channels.isEmpty()) {
                        // shakeMenu.g("No channels available for self-assignment");
                        // return;
                    // }
                    // Activity activityRef = shakeMenu.b;
                    // try {
                        // android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activityRef);
                        // builder.setTitle("Select Channel");
                        // android.widget.LinearLayout layout = new android.widget.LinearLayout(activityRef);
                        // layout.setOrientation(android.widget.LinearLayout.VERTICAL);
                        // int padding = shakeMenu.b(16);
                        // layout.setPadding(padding, padding, padding, padding);
                        // EditText searchInput = new EditText(activityRef);
                        // searchInput.setHint("Search channels...");
                        // searchInput.setSingleLine(true);
                        // layout.addView(searchInput);
                        // // Channels without a String name are left out. List positions therefore
                        // // index names, not the channels list.
                        // List<String> allNames = new ArrayList<>();
                        // for (Map<String, Object> channel : channels) {
                            // Object nameValue = channel.get("name");
                            // if (nameValue instanceof String) {
                                // allNames.add((String) nameValue);
                            // }
                        // }
                        // // Only the first five channels are listed until the user searches.
                        // List<String> names = new ArrayList<>();
                        // // For example, 12 names show the first 5 and 3 names show all 3. The same
                        // // names list is handed to the text watcher and the click handler, so they
                        // // see the filtered view.
                        // names.addAll(allNames.subList(0, Math.min(5, allNames.size())));
                        // ArrayAdapter<String> adapter = new ArrayAdapter<>(activityRef, android.R.layout.simple_list_item_1, names);
                        // ListView listView = new ListView(activityRef);
                        // listView.setAdapter(adapter);
                        // listView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                                // android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                // shakeMenu.b(250)
                        // ));
                        // layout.addView(listView);
                        // builder.setView(layout);
                        // builder.setNegativeButton("Cancel", new s1_2(4, shakeMenu));
                        // android.app.AlertDialog listAlertDialog = builder.create();
                        // listAlertDialog.setOnDismissListener(new t1_2(4, shakeMenu));
                        // searchInput.addTextChangedListener(new k2_2(names, allNames, adapter));
                        // listView.setOnItemClickListener(new f2_2(shakeMenu, names, listAlertDialog, 1));
                        // listAlertDialog.show();
                    // } catch (Exception e) {
                        // shakeMenu.f.b("Error presenting channel picker: " + e.getMessage());
                        // shakeMenu.e = false;
                    // }
                    // return;
                // }
                return;
            }
            case 6: {
                // not in the build yet: l1_2
                // l2_2 shakeMenu = (l2_2) secondary;
                // g_2 bridge = (g_2) target;
                // p0_2 updater = (p0_2) extra;
                // ee.forgr.capacitor_updater.c_2 bundle = (ee.forgr.capacitor_updater.c_2) value;
                // l1_2 logger = shakeMenu.f;
                // // The bundle id is set on the updater before its path is read. A path of "public"
                // // goes through h, and any other path goes through i.
                // try {
                    // if (bridge != null) {
                        // updater.G0(bundle.b());
                        // String bundlePath = updater.Q();
                        // if (updater.Q().equals("public")) {
                            // bridge.h(bundlePath);
                        // } else {
                            // bridge.i(bundlePath);
                        // }
                        // // A reload is requested only when k is present. Otherwise the new path is
                        // // set without reloading.
                        // if (bridge.k != null) {
                            // bridge.k.reload();
                        // }
                    // } else {
                        // logger.e("Bridge is null, cannot reload app");
                    // }
                // } catch (Exception e) {
                    // logger.b("Error applying bundle before reload: " + e.getMessage());
                // }
                return;
            }
            case 7:
                // not in the build yet: n4.f_2
                // // Every processor gets the id before n4.h_2.b runs with the same list.
                // for (n4.f_2 processor : (List<n4.f_2>) target) {
                    // processor.b(((v4.j_2) secondary).a);
                // }
                // n4.h_2.b((m4.a_2) extra, (WorkDatabase) value, (List<n4.f_2>) target);
                return;
            case 8: {
                // not in the build yet: WidgetQueue
                // Context context = (Context) target;
                // JSONObject payload = (JSONObject) secondary;
                // String en = (String) extra;
                // JSONObject view = (JSONObject) value;
                // int DEFAULT_CODE = HealthWidget.DEFAULT_CODE;
                // // The tap is resolved locally and all widgets are redrawn only on a failure code.
                // // On success they are left as they are.
                // int status = WidgetQueue.submit(context, "POST", "/health/events", payload, true, en, "widget");
                // if (WidgetQueue.isFailureCode(status)) {
                    // WidgetUtils2.resolveTap(context, view);
                    // WidgetUtils2.refreshAllWidgets(context);
                // }
                return;
            }
            case 9:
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
                // The service is always queued first. A scan starts only when none is resolving,
                // so one resolver drains the queue and later arrivals wait.
                queue.add(serviceInfo);
                if (!resolving[0]) {
                    scanSelfRef[0].run();
                }
                return;
            }
            case 11: {
                // not in the build yet: MamaWidget
                // String mood = (String) extra;
                // String en = (String) target;
                // Context context = (Context) secondary;
                // JSONObject payload = (JSONObject) value;
                // String[] moods = MamaWidget.MOODS;
                // try {
                    // // A fresh random id is generated on each run, so repeating this action posts a
                    // // separate entry each time.
                    // JSONObject body = new JSONObject()
                        // .put("id", UUID.randomUUID().toString())
                        // .put("mood", mood)
                        // .put("at", en);
                    // int result = WidgetQueue.submit(context, "POST", "/me/mood", body, true, null, "widget");
                    // if (WidgetQueue.isFailureCode(result)) {
                        // WidgetUtils2.resolveTap(context, payload);
                        // MamaWidget.refreshWidgets(context);
                    // }
                // } catch (Exception ignored) {}
                return;
            }
            case 12: {
                // not in the build yet: ReviewPlugin
                // AtomicBoolean latch = (AtomicBoolean) secondary;
                // z4.b_2 job = (z4.b_2) extra;
                // ReviewPlugin.notifyCountry((ReviewPlugin) target, latch, job, (f0_2) value);
                return;
            }
            default: {
                // not in the build yet: SpeechPlugin
                // SpeechPlugin.runSpeak((SpeechPlugin) target, (String) extra, (String) secondary, (f0_2) value);
            }
        }
    }

    /**
     * The method name goes into extra and the request id into secondary, which is where cases 0, 1
     * and the default read them.
     */
    public b_2(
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
     * The caller's actionId must match the type of secondary: String for case 3 and y_2 for case
     * 4.
     */
    public b_2(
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
     * Exceptions of type i0_2 and v_2 are logged and swallowed. Any other exception is logged and
     * then rethrown wrapped in a RuntimeException.
     */
    private static void callPluginMethod(
        Bridge bridge,
        PluginHandle handle,
        String methodName,
        PluginCall call
    ) {
        // not in the build yet: i0_2
        // try {
            // handle.a(
                // call,
                // methodName
            // );

            // // Calls kept alive are stored on the bridge for later callbacks.
            // if (call.f) {
                // bridge.w.put(call.c, call);
            // }
        // } catch (i0_2 | v_2 exception) {
            // h7.v_2.x("Unable to execute plugin method", exception);
        // } catch (Exception exception) {
            // h7.v_2.x("Serious error executing plugin", exception);
            // throw new RuntimeException(exception);
        // }
    }


    /**
     * Always builds action 2.
     */
    public b_2(
        CapacitorUpdaterPlugin target,
        String str,
        PluginCall pluginCall,
        Boolean bool
    ) {
        this.actionId = 2;
        this.target = target;
        this.extra = str;
        this.value = pluginCall;
        this.secondary = bool;
    }



    /**
     * Always builds action 6. The bridge goes into target and the shake menu into secondary.
     */
    public b_2(
        l2_2 shakeMenu,
        Bridge bridge,
        ee.forgr.capacitor_updater.CapgoUpdater updater,
        ee.forgr.capacitor_updater.BundleInfo bundle
    ) {
        actionId = 6;
        this.secondary = shakeMenu;
        this.target = bridge;
        this.extra = updater;
        value = bundle;
    }


    /**
     * Always builds action 9.
     */
    public b_2(
        NsdManager target,
        NsdDiscoveryListener secondary,
        PluginCall value,
        LinkedHashMap stubName
    ) {
        this.actionId = 9;
        this.target = target;
        this.secondary = secondary;
        this.value = value;
        this.extra = stubName;
    }


    /**
     * Always builds action 11. The en value goes into target and the context into secondary.
     */
    public b_2(
        String mood,
        String en,
        Context context,
        JSONObject view
    ) {
        this.actionId = 11;
        this.extra = mood;
        this.target = en;
        this.secondary = context;
        this.value = view;
    }


}
