package tech.elvedor.mybaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.getcapacitor.Bridge;
import com.getcapacitor.MessageHandler;
import com.google.firebase.messaging.FirebaseMessagingService;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;
import org.xmlpull.v1.XmlPullParser;
import stubs.keystore.AndroidKeyStoreProvider;

/**
 * The host's part, as the start and the tests play it: MainActivity started as the launcher starts it,
 * plugin calls posted as the page posts them, intents delivered to components.
 */
public class AppHost {
    static final long REPLY_TIMEOUT_MS = Long.getLong("start.timeoutMs", 10_000);

    public final ActivityController<MainActivity> controller;
    /**
     * When set, the phone runs on its own: the clock runs in real time while a call waits for its reply
     * and due alarms fire, the text-to-speech engine reports ready and speaks what it is given, and a speech
     * recognition service hears what is said.
     */
    public boolean clockRuns;
    /** The user's answer to permission dialogs: allow, or deny. */
    public boolean allowPermissions = true;
    /** The files the user picks in the next picker the app opens (none: cancels it), or null. */
    private ArrayList<Uri> picks;
    /** What the user says to the recognizer that listens (or the next to listen), or null. */
    private String said;
    /** The recognizer's listening session (its intent) and when it began on the phone's clock; -1 once it ended. */
    private Intent session;
    private long sessionSince;
    /** What the microphone hears: 16-bit samples at {@link #soundRate}, from {@link #soundSince} (nanoTime) on. */
    private static volatile short[] sound = new short[0];
    private static volatile int soundRate = 1;
    private static volatile long soundSince;
    /** Text-to-speech engines reported ready, with the number of texts each has spoken. */
    private final Map<TextToSpeech, Integer> engines = new IdentityHashMap<>();
    /** Replies and events that the page received and no call has taken yet. */
    public final List<JSONObject> received = new ArrayList<>();
    private int next;
    /** The running services, one instance per class as the system keeps them. */
    public final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /** The app's activities in front of MainActivity, as the system stacks them: the last one is in front. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private AppHost(ActivityController<MainActivity> controller) {
        this.controller = controller;
    }

    public static AppHost start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    public static AppHost start(Intent launch) {
        AndroidKeyStoreProvider.install(); // the device keystore, which Robolectric lacks
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(SharedFiles.class, SharedFiles.AUTHORITY);
        sound = new short[0];
        WidevineShadowMediaDrm.deviceId = null;
        // the microphone hears sound, or silence, paced as real time
        ShadowAudioRecord.setSourceProvider(rec -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int off, int len, boolean blocking) {
                return hear(buf, off, len, rec.getSampleRate());
            }
        });
        allowPatch();
        PackageInfo webViewPkg = new PackageInfo();
        webViewPkg.packageName = "com.google.android.webview";
        webViewPkg.versionName = "130.0.6723.58";
        ShadowWebView.setCurrentWebViewPackage(webViewPkg);
        RecordingShadowWebView.EVALUATED.clear();
        AppHost host = new AppHost(Robolectric.buildActivity(MainActivity.class, launch).setup());
        // No credential provider on this host: Robolectric's CredentialManager has no service behind it.
        Shadow.<ShadowContextImpl>extract(host.activity().getBaseContext()).removeSystemService("credential");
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
        return post(message(pluginId, methodName, options));
    }

    private static JSONObject message(String pluginId, String methodName, JSONObject options) throws Exception {
        return new JSONObject().put("pluginId", pluginId).put("methodName", methodName)
            .put("options", options == null ? new JSONObject() : options);
    }

    public JSONObject post(JSONObject msg) throws Exception {
        String cb = send(msg);
        if ("addListener".equals(msg.optString("methodName"))) {
            // A listener gets no reply, only events with its callbackId: a kept one at once, others later.
            for (long until = System.currentTimeMillis() + 300; System.currentTimeMillis() < until; Thread.sleep(5)) {
                idle();
                collect();
                JSONObject event = take(cb);
                if (event != null) return event;
            }
            return new JSONObject().put("callbackId", cb).put("listening", msg.getJSONObject("options").optString("eventName"));
        }
        return await(cb);
    }

    /** Posts a call without waiting; its reply (or, for addListener, each event) carries the returned callbackId. */
    public String send(String pluginId, String methodName, JSONObject options) throws Exception {
        return send(message(pluginId, methodName, options));
    }

    public String send(JSONObject msg) throws Exception {
        if (!msg.has("callbackId")) msg.put("callbackId", "host-" + (++next));
        if (!msg.has("options")) msg.put("options", new JSONObject());
        RecordingShadowWebView sw = Shadow.extract(bridge().getWebView());
        ((MessageHandler) sw.getJavascriptInterface("androidBridge")).postMessage(msg.toString());
        return msg.getString("callbackId");
    }

    /** Waits for the next reply carrying this callbackId. */
    public JSONObject await(String cb) throws Exception {
        long deadline = System.currentTimeMillis() + REPLY_TIMEOUT_MS;
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            idle();
            // the device's clock moves on while the page waits (discovery windows, timeouts)
            if (clockRuns) last = runClock(last);
            collect();
            JSONObject reply = take(cb);
            if (reply != null) return reply;
            Thread.sleep(5);
        }
        return new JSONObject().put("callbackId", cb).put("success", false)
            .put("error", new JSONObject().put("message", "no reply within " + REPLY_TIMEOUT_MS + " ms"));
    }

    /** Takes the first reply or event the page received for this callbackId, or null. */
    private JSONObject take(String cb) {
        for (Iterator<JSONObject> it = received.iterator(); it.hasNext(); ) {
            JSONObject reply = it.next();
            if (cb.equals(reply.optString("callbackId"))) {
                it.remove();
                return reply;
            }
        }
        return null;
    }

    /**
     * Delivers {action, data, component, extras} to its component: MainActivity gets it as a new intent,
     * another activity is started with it, a receiver receives it, a service is started with it.
     * Returns the intent as the component saw it, and the activity now in front when that is another one.
     */
    public JSONObject intent(JSONObject spec) throws Exception {
        Intent intent = new Intent(spec.optString("action", null));
        if (spec.has("data")) intent.setData(Uri.parse(spec.getString("data")));
        if (spec.has("type")) intent.setType(spec.getString("type"));
        JSONArray streams = spec.optJSONArray("streams");
        if (streams != null) {
            // shared as a sharing app shares files: its content Uris, with ClipData and a read grant
            ArrayList<Uri> uris = SharedFiles.uris(streams);
            if (Intent.ACTION_SEND.equals(intent.getAction())) intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            else intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            SharedFiles.grant(intent, uris);
        }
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
        Activity shown = null;
        if (cls == MainActivity.class) {
            controller.newIntent(intent);
        } else if (Activity.class.isAssignableFrom(cls)) {
            screens.add(Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup());
            shown = screens.get(screens.size() - 1).get();
        } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            // Sent as the system sends it, so goAsync() works in the receiver.
            activity().sendBroadcast(intent);
        } else if (FirebaseMessagingService.class.isAssignableFrom(cls)) {
            // FCM hands a message to its service through handleIntent (its start queue is the library's own)
            Robolectric.buildService(cls.asSubclass(FirebaseMessagingService.class), intent).create().get().handleIntent(intent);
        } else if (Service.class.isAssignableFrom(cls)) {
            startService(intent);
        } else {
            throw new IllegalArgumentException(name + " is no activity, receiver or service");
        }
        idle();
        collect();
        JSONObject seen = new JSONObject().put("component", cls.getName()).put("action", intent.getAction());
        if (intent.getData() != null) seen.put("data", intent.getData().toString());
        // another activity's screen: the texts it shows, in order
        if (shown != null && !shown.isFinishing()) seen.put("screen", screen(shown.getWindow().getDecorView(), new JSONArray()));
        JSONObject front = launchStarted();
        if (!cls.getName().equals(front.getString("component"))) seen.put("front", front);
        return seen;
    }

    /**
     * Activities of the app that the app or a widget's tap started are launched as the system launches them:
     * MainActivity gets the intent as a new intent, another activity comes in front until it finishes.
     * Returns the activity now in front: its component and, other than MainActivity's page, its screen texts.
     */
    public JSONObject launchStarted() throws Exception {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // another app's activity (settings, a picker, the permission dialog) is not this host's to show
            if (i.getComponent() == null || !activity().getPackageName().equals(i.getComponent().getPackageName())) continue;
            Class<?> cls = classOf(i);
            Activity top = screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
            boolean singleTop = activity().getPackageManager().getActivityInfo(i.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
            if (cls == MainActivity.class) controller.newIntent(i);
            else if (singleTop && top != null && top.getClass() == cls && !top.isFinishing()) screens.get(screens.size() - 1).newIntent(i);
            else screens.add(Robolectric.buildActivity(cls.asSubclass(Activity.class), i).setup());
            idle();
            collect();
        }
        screens.removeIf(sc -> sc.get().isFinishing() && sc.pause().stop().destroy() != null);
        if (screens.isEmpty()) return new JSONObject().put("component", MainActivity.class.getName());
        Activity front = screens.get(screens.size() - 1).get();
        return new JSONObject().put("component", front.getClass().getName())
            .put("screen", screen(front.getWindow().getDecorView(), new JSONArray()));
    }

    /**
     * The user taps the view of the activity in front whose shown text (or id name) is given, as a touch
     * reaches the clickable view under it; the work it starts runs. Returns the activity in front, with
     * {@code finished} naming the tapped one when it finished.
     */
    public JSONObject tapScreen(String target) throws Exception {
        if (screens.isEmpty()) throw new IllegalStateException("no screen in front of the app");
        Activity a = screens.get(screens.size() - 1).get();
        View v = find(a.getWindow().getDecorView(), target, a.getResources().getIdentifier(target, "id", a.getPackageName()));
        if (v == null) throw new IllegalArgumentException("no view " + target);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        Map<Thread, StackTraceElement[]> before = Thread.getAllStackTraces();
        v.performClick();
        // the work the tap started (a save, a refresh) runs until its threads end or wait idle (the JDK's daemons aside)
        until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> !before.containsKey(t) && t.isAlive()
            && !t.isDaemon() && t.getState() != Thread.State.WAITING));
        idle();
        JSONObject front = launchStarted();
        if (a.isFinishing()) front.put("finished", a.getClass().getName());
        return front;
    }

    private static View find(View v, String text, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if ((v instanceof TextView && text.equals(((TextView) v).getText().toString())) || (id != 0 && v.getId() == id)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, id);
                if (f != null) return f;
            }
        return null;
    }

    private static JSONArray screen(View v, JSONArray out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.put(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) screen(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * The phone's and the user's part: {permissions: "allow"|"deny"} answers later permission dialogs,
     * {location: {lat, lon}} is the fix the providers report, {simCountry, networkCountry}, {key: "VOLUME_UP"}
     * presses a key, {mic: wav path} is what the microphone hears, {pick: [paths]} the files picked in the
     * next picker, {say: "feed left"} the words said to the speech recognizer, {drmId: hex} the Widevine device id,
     * {wait: S} lets S seconds pass (due alarms fire). Returns the notifications shown.
     */
    public JSONObject device(JSONObject d) throws Exception {
        if (d.has("permissions")) allowPermissions = "allow".equals(d.getString("permissions"));
        if (d.has("location")) locate(d.getJSONObject("location").getDouble("lat"), d.getJSONObject("location").getDouble("lon"));
        TelephonyManager tm = activity().getSystemService(TelephonyManager.class);
        if (d.has("simCountry")) shadowOf(tm).setSimCountryIso(d.getString("simCountry"));
        if (d.has("networkCountry")) shadowOf(tm).setNetworkCountryIso(d.getString("networkCountry"));
        if (d.has("key")) press(KeyEvent.keyCodeFromString("KEYCODE_" + d.getString("key")));
        if (d.has("mic")) hear(new File(d.getString("mic")));
        if (d.has("pick")) picks = SharedFiles.uris(d.getJSONArray("pick"));
        if (d.has("say")) said = d.getString("say");
        if (d.has("drmId")) WidevineShadowMediaDrm.deviceId = HexFormat.of().parseHex(d.getString("drmId"));
        long last = System.currentTimeMillis(), until = last + (long) (d.optDouble("wait", 0) * 1000);
        do {
            last = runClock(last);
            collect();
            Thread.sleep(5);
        } while (System.currentTimeMillis() < until);
        JSONArray shown = new JSONArray();
        for (StatusBarNotification n : activity().getSystemService(NotificationManager.class).getActiveNotifications()) {
            Bundle x = n.getNotification().extras;
            shown.put(new JSONObject().put("id", n.getId()).put("channel", n.getNotification().getChannelId())
                .put("title", String.valueOf(x.getCharSequence(Notification.EXTRA_TITLE)))
                .put("text", String.valueOf(x.getCharSequence(Notification.EXTRA_TEXT))));
        }
        return new JSONObject().put("notifications", shown);
    }

    /** The location providers report a fix here and now (the network provider, as for a coarse location). */
    private void locate(double lat, double lon) {
        ShadowLocationManager slm = shadowOf(activity().getSystemService(LocationManager.class));
        slm.setLocationEnabled(true);
        slm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(100);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        slm.simulateLocation(fix);
    }

    /**
     * A key press to MainActivity. A volume key the app leaves to the system steps the media volume, and a
     * change of volume is broadcast, as the system does.
     */
    private void press(int code) {
        AudioManager am = activity().getSystemService(AudioManager.class);
        int before = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        boolean taken = activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        if (!taken && (code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            int step = before + (code == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1);
            am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), step)), 0);
        }
        if (am.getStreamVolume(AudioManager.STREAM_MUSIC) != before)
            activity().sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
    }

    /** From now on the microphone hears this wav (16-bit PCM, its first channel) once, then silence. */
    private static void hear(File wav) throws Exception {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 1, rate = 0;
        for (int at = 12; at + 8 <= b.limit(); at += 8 + ((b.getInt(at + 4) + 1) & ~1)) {
            String id = new String(b.array(), at, 4, java.nio.charset.StandardCharsets.US_ASCII);
            if (id.equals("fmt ")) {
                channels = b.getShort(at + 10);
                rate = b.getInt(at + 12);
            } else if (id.equals("data")) {
                short[] samples = new short[Math.min(b.getInt(at + 4), b.limit() - at - 8) / 2 / channels];
                for (int i = 0; i < samples.length; i++) samples[i] = b.getShort(at + 8 + i * 2 * channels);
                soundRate = rate;
                soundSince = System.nanoTime();
                sound = samples;
                return;
            }
        }
        throw new IllegalArgumentException(wav + " is no PCM wav");
    }

    /** A microphone read: the samples heard from now on at the recorder's rate, returned once they have been heard. */
    private static int hear(short[] buf, int off, int len, int rate) {
        long start = System.nanoTime();
        short[] s = sound;
        for (int i = 0; i < len; i++) {
            long k = ((start - soundSince) / 1000 * soundRate / 1_000_000) + (long) i * soundRate / rate;
            buf[off + i] = k >= 0 && k < s.length ? s[(int) k] : 0;
        }
        try {
            Thread.sleep(len * 1000L / rate);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return len;
    }

    /** Moves the clock on by the real time passed since {@code last}; alarms that came due fire. Returns now. */
    private long runClock(long last) {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
        ShadowAlarmManager alarms = shadowOf(activity().getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            boolean wall = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
            if (a.triggerAtTime <= (wall ? now : SystemClock.elapsedRealtime())) alarms.fireAlarm(a);
        }
        idle();
        return now;
    }

    /** Home screen: places a widget of provider {@code .HomeWidget} (options: minWidth/maxHeight in dp); returns its id. */
    public int addWidget(String provider, JSONObject options) throws Exception {
        Class<? extends AppWidgetProvider> cls = Class.forName(provider.startsWith(".") ? "tech.elvedor.mybaby" + provider : provider)
            .asSubclass(AppWidgetProvider.class);
        AppWidgetManager awm = AppWidgetManager.getInstance(activity());
        ShadowAppWidgetManager shadow = shadowOf(awm);
        shadow.setAlwaysRecreateViewsDuringUpdate(true);
        int id = shadow.createWidgets(cls, android.R.layout.simple_list_item_1, 1)[0];
        shadow.addBoundWidget(id, providerInfo(new ComponentName(activity(), cls)));
        if (options != null) {
            Bundle b = new Bundle();
            b.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, options.optInt("minWidth", 320));
            b.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, options.optInt("maxHeight", 160));
            b.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, options.optInt("maxHeight", 160));
            awm.updateAppWidgetOptions(id, b);
        }
        cls.getDeclaredConstructor().newInstance().onUpdate(activity(), awm, new int[] {id});
        idle();
        return id;
    }

    /** The provider's info as the launcher reads it from the receiver's appwidget meta-data. */
    private AppWidgetProviderInfo providerInfo(ComponentName provider) throws Exception {
        PackageManager pm = activity().getPackageManager();
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        try (XmlResourceParser xml = pm.getReceiverInfo(provider, PackageManager.GET_META_DATA)
                .loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
            while (xml.next() != XmlPullParser.START_TAG) { }
            String ns = "http://schemas.android.com/apk/res/android";
            info.initialLayout = xml.getAttributeResourceValue(ns, "initialLayout", 0);
            String configure = xml.getAttributeValue(ns, "configure");
            if (configure != null) info.configure = new ComponentName(provider.getPackageName(), configure);
        }
        return info;
    }

    /** The widget's rendered views: {viewIdName: text} of every shown TextView (Chronometers included). */
    public JSONObject widgetTexts(int id) throws Exception {
        idle();
        JSONObject out = new JSONObject();
        texts(shadowOf(AppWidgetManager.getInstance(activity())).getViewFor(id), out);
        return out;
    }

    private void texts(View v, JSONObject out) throws Exception {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && v.getId() != View.NO_ID && ((TextView) v).getText().length() > 0)
            out.put(v.getResources().getResourceEntryName(v.getId()), ((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Taps the widget's view named {@code viewName} as the launcher does, then idles. Returns the activity
     * in front when the tap started one, else null.
     */
    public JSONObject tap(int id, String viewName) throws Exception {
        View root = shadowOf(AppWidgetManager.getInstance(activity())).getViewFor(id);
        View v = root.findViewById(root.getResources().getIdentifier(viewName, "id", activity().getPackageName()));
        if (v == null) throw new IllegalArgumentException("no view " + viewName);
        v.performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null ? null : launchStarted();
    }

    /**
     * Android's HttpURLConnection sends PATCH (the widgets end sleeps with it); the JDK's refuses it.
     * The host plays the device's part: its method list takes PATCH in place of TRACE, which nothing sends.
     */
    static void allowPatch() {
        try {
            java.lang.reflect.Field f = java.net.HttpURLConnection.class.getDeclaredField("methods");
            f.setAccessible(true);
            String[] methods = (String[]) f.get(null);
            for (int i = 0; i < methods.length; i++) if ("TRACE".equals(methods[i])) methods[i] = "PATCH";
        } catch (Exception e) {
            throw new IllegalStateException("run with --add-opens java.base/java.net=ALL-UNNAMED", e);
        }
    }

    public void idle() {
        // the recognizer hears first, so that what it reports reaches the page in this idle
        if (clockRuns) recognize();
        for (Looper l : ShadowLooper.getAllLoopers()) {
            try {
                shadowOf(l).idle();
            } catch (IllegalStateException e) {
                // a looper that quit meanwhile (a destroyed bridge's plugin thread) has nothing left to run
                if (l == Looper.getMainLooper()) throw e;
            }
        }
        // Service starts and stops the app asked for reach their services, as the system delivers them.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) startService(i);
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> sc = services.remove(classOf(i));
            if (sc != null) sc.destroy();
        }
        // stopSelf ends an instance
        services.values().removeIf(sc -> shadowOf(sc.get()).isStoppedBySelf() && sc.destroy() != null);
        answerDialogs();
        if (clockRuns) speak();
    }

    /**
     * The user answers each permission dialog the app opened (every permission allowed, or every one denied),
     * and a picker once the files to pick are known.
     */
    private void answerDialogs() {
        ShadowActivity sa = shadowOf(activity());
        for (ShadowActivity.IntentForResult r; (r = sa.peekNextStartedActivityForResult()) != null; ) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(r.intent.getAction())) {
                if (picks == null) return;
                sa.getNextStartedActivityForResult();
                Intent data = picks.isEmpty() ? null : SharedFiles.grant(new Intent().setData(picks.get(0)), picks);
                sa.receiveResult(r.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
                picks = null;
                continue;
            }
            sa.getNextStartedActivityForResult();
            String[] names = r.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] results = new int[names.length];
            if (allowPermissions) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
            Arrays.fill(results, allowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            sa.internalCallDispatchActivityResult("@android:requestPermissions:", r.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        }
    }

    /** The text-to-speech engine reports ready once, then speaks each text it is given, start to end. */
    private void speak() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts == null) return;
        ShadowTextToSpeech st = Shadow.extract(tts);
        if (st.isShutdown()) return;
        if (!engines.containsKey(tts)) {
            engines.put(tts, 0);
            st.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        for (int n = engines.get(tts); n < st.getSpokenTextList().size(); engines.put(tts, ++n)) {
            if (st.getUtteranceProgressListener() == null) continue;
            String id = ShadowTextToSpeech.getLastParams().getString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID);
            st.getUtteranceProgressListener().onStart(id);
            st.getUtteranceProgressListener().onDone(id);
        }
    }

    /**
     * The phone's speech recognition (a Google service, and on-device recognition as Robolectric has it): the
     * recognizer listening hears what is said, the first word as a partial result, then the whole text; with
     * nothing said it ends with a speech timeout after 5 s. One stopped (destroyed) hears nothing.
     */
    private void recognize() {
        if (!SpeechRecognizer.isRecognitionAvailable(activity())) {
            ComponentName google = new ComponentName("com.google.android.googlequicksearchbox",
                "com.google.android.voicesearch.serviceapi.GoogleRecognitionService");
            shadowOf(activity().getPackageManager()).addServiceIfNotPresent(google);
            shadowOf(activity().getPackageManager()).addIntentFilterForService(google, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        }
        SpeechRecognizer r = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        if (r == null) return;
        ShadowSpeechRecognizer sr = Shadow.extract(r);
        Intent listening = sr.getLastRecognizerIntent();
        if (sr.isDestroyed() || listening == null) return;
        if (listening != session) {
            session = listening;
            sessionSince = SystemClock.uptimeMillis();
        }
        if (sessionSince < 0) return;
        if (said != null) {
            sr.triggerOnPartialResults(words(said.split(" ")[0]));
            sr.triggerOnResults(words(said));
            said = null;
            sessionSince = -1;
        } else if (SystemClock.uptimeMillis() - sessionSince >= 5000) {
            sessionSince = -1;
            sr.triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        }
    }

    private static Bundle words(String text) {
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(text)));
        return b;
    }

    /** Idles until done holds (work on other threads, e.g. a decode, posts back), at most the reply timeout. */
    public void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + REPLY_TIMEOUT_MS;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            collect();
            Thread.sleep(5);
        }
    }

    /** Takes the events the page received for a listener registered with addListener. */
    public List<JSONObject> events(String callbackId) {
        idle();
        collect();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e; (e = take(callbackId)) != null; ) out.add(e.optJSONObject("data"));
        return out;
    }

    /** Hands a start command to the service's running instance (created first when none runs). */
    private void startService(Intent intent) {
        Class<? extends Service> cls = classOf(intent).asSubclass(Service.class);
        ServiceController<? extends Service> sc = services.get(cls);
        if (sc == null) services.put(cls, sc = Robolectric.buildService(cls, intent).create());
        sc.withIntent(intent).startCommand(0, 1);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Another app's files, as it shares them or a picker hands them over: content://host.files/<path>. */
    public static class SharedFiles extends ContentProvider {
        static final String AUTHORITY = "host.files";

        static ArrayList<Uri> uris(JSONArray paths) throws Exception {
            ArrayList<Uri> uris = new ArrayList<>();
            for (int i = 0; i < paths.length(); i++)
                uris.add(new Uri.Builder().scheme("content").authority(AUTHORITY).path(new File(paths.getString(i)).getAbsolutePath()).build());
            return uris;
        }

        /** Hands the files over as apps do: all of them in the intent's ClipData, with a read grant. */
        static Intent grant(Intent intent, List<Uri> uris) {
            ClipData clip = ClipData.newRawUri("", uris.get(0));
            for (int i = 1; i < uris.size(); i++) clip.addItem(new ClipData.Item(uris.get(i)));
            intent.setClipData(clip);
            return intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return URLConnection.guessContentTypeFromName(uri.getPath()); }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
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
