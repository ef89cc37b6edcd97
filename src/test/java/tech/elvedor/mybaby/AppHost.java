package tech.elvedor.mybaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import com.getcapacitor.Bridge;
import com.getcapacitor.MessageHandler;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's part, as the start and the tests play it: MainActivity started as the launcher starts it,
 * plugin calls posted as the page posts them, intents delivered to components.
 */
public class AppHost {
    static final long REPLY_TIMEOUT_MS = Long.getLong("start.timeoutMs", 10_000);

    public final ActivityController<MainActivity> controller;
    /** Replies and events that the page received and no call has taken yet. */
    public final List<JSONObject> received = new ArrayList<>();
    private int next;

    private AppHost(ActivityController<MainActivity> controller) {
        this.controller = controller;
    }

    public static AppHost start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    public static AppHost start(Intent launch) {
        PackageInfo webViewPkg = new PackageInfo();
        webViewPkg.packageName = "com.google.android.webview";
        webViewPkg.versionName = "130.0.6723.58";
        ShadowWebView.setCurrentWebViewPackage(webViewPkg);
        RecordingShadowWebView.EVALUATED.clear();
        AppHost host = new AppHost(Robolectric.buildActivity(MainActivity.class, launch).setup());
        host.idle();
        host.collect();
        return host;
    }

    public MainActivity activity() {
        return controller.get();
    }

    public Bridge bridge() {
        return activity().getBridge();
    }

    /** Posts {pluginId, methodName, options} as the page does and returns the reply to it. */
    public JSONObject call(String pluginId, String methodName, JSONObject options) throws Exception {
        JSONObject msg = new JSONObject().put("pluginId", pluginId).put("methodName", methodName)
            .put("options", options == null ? new JSONObject() : options);
        return post(msg);
    }

    public JSONObject post(JSONObject msg) throws Exception {
        if (!msg.has("callbackId")) msg.put("callbackId", "host-" + (++next));
        if (!msg.has("options")) msg.put("options", new JSONObject());
        String cb = msg.getString("callbackId");
        RecordingShadowWebView sw = Shadow.extract(bridge().getWebView());
        ((MessageHandler) sw.getJavascriptInterface("androidBridge")).postMessage(msg.toString());
        long deadline = System.currentTimeMillis() + REPLY_TIMEOUT_MS;
        while (System.currentTimeMillis() < deadline) {
            idle();
            collect();
            for (Iterator<JSONObject> it = received.iterator(); it.hasNext(); ) {
                JSONObject reply = it.next();
                if (cb.equals(reply.optString("callbackId"))) {
                    it.remove();
                    return reply;
                }
            }
            Thread.sleep(5);
        }
        return new JSONObject().put("callbackId", cb).put("success", false)
            .put("error", new JSONObject().put("message", "no reply within " + REPLY_TIMEOUT_MS + " ms"));
    }

    /**
     * Delivers {action, data, component, extras} to its component: MainActivity gets it as a new intent,
     * another activity is started with it, a receiver receives it, a service is started with it.
     * Returns the intent as the component saw it.
     */
    public JSONObject intent(JSONObject spec) throws Exception {
        Intent intent = new Intent(spec.optString("action", null));
        if (spec.has("data")) intent.setData(Uri.parse(spec.getString("data")));
        JSONObject extras = spec.optJSONObject("extras");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String k = keys.next();
                Object v = extras.get(k);
                if (v instanceof Integer) intent.putExtra(k, (Integer) v);
                else if (v instanceof Long) intent.putExtra(k, (Long) v);
                else if (v instanceof Boolean) intent.putExtra(k, (Boolean) v);
                else intent.putExtra(k, String.valueOf(v));
            }
        }
        String name = spec.optString("component", MainActivity.class.getName());
        Class<?> cls = Class.forName(name.startsWith(".") ? "tech.elvedor.mybaby" + name : name);
        intent.setComponent(new ComponentName(activity(), cls));
        if (cls == MainActivity.class) {
            controller.newIntent(intent);
        } else if (Activity.class.isAssignableFrom(cls)) {
            Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup();
        } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            ((BroadcastReceiver) cls.getDeclaredConstructor().newInstance()).onReceive(activity(), intent);
        } else if (Service.class.isAssignableFrom(cls)) {
            Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
        } else {
            throw new IllegalArgumentException(name + " is no activity, receiver or service");
        }
        idle();
        collect();
        JSONObject seen = new JSONObject().put("component", cls.getName()).put("action", intent.getAction());
        if (intent.getData() != null) seen.put("data", intent.getData().toString());
        return seen;
    }

    public void idle() {
        // a looper whose thread an earlier test class ended cannot be idled
        for (Looper l : ShadowLooper.getAllLoopers()) if (l.getThread().isAlive()) shadowOf(l).idle();
    }

    private void collect() {
        for (String js; (js = RecordingShadowWebView.EVALUATED.poll()) != null; ) {
            String p = "window.Capacitor.fromNative(";
            if (!js.startsWith(p) || !js.endsWith(")")) continue; // e.g. SystemBars' safe-area CSS
            try {
                received.add(new JSONObject(js.substring(p.length(), js.length() - 1)));
            } catch (Exception e) {
                throw new IllegalStateException("bad reply " + js, e);
            }
        }
    }
}
