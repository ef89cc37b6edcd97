/*
 * Exercises several small bridge plugins under Robolectric. Each test boots an AppHost and sends
 * plugin calls the way the page would. It then checks the JSON reply and the Android state the
 * call changed, such as the locale, orientation, dynamic shortcuts, print jobs or an interface on
 * the page. The error and data helpers split each reply on its success flag, so a reply of the
 * wrong kind fails with the whole reply as the message. The class-level shadows record WebView
 * interfaces and print jobs for later reads, and the print jobs sit in a static list that the
 * print test clears first.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import java.util.List;
import java.util.TimeZone;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingShadowWebView.class, RecordingShadowPrintManager.class})
public class SmallPluginsTest {

    // Asserts that the reply failed and returns error.message; if the error object or its message
    // is absent, getJSONObject or getString throws, which also fails the test.
    private static String error(JSONObject reply) throws Exception {
        assertFalse(reply.toString(), reply.getBoolean("success"));
        return reply.getJSONObject("error").getString("message");
    }

    // Asserts success and returns the data object; optJSONObject gives null rather than throwing
    // when a reply has no data, so callers that only need the call to succeed can drop the result.
    private static JSONObject data(JSONObject reply) throws Exception {
        assertTrue(reply.toString(), reply.getBoolean("success"));
        return reply.optJSONObject("data");
    }

    @Test
    public void appLangSetsAndReadsTheAppLocale() throws Exception {
        AppHost host = AppHost.start();
        // The set reply is discarded; wrapping it in data only asserts that the call succeeded.
        data(host.call("AppLang", "set", new JSONObject().put("tag", "ru-RU")));
        assertEquals("ru-RU", data(host.call("AppLang", "get", null)).getString("tag"));
        // no tag: back to the system language
        data(host.call("AppLang", "set", null));
        // After a set with no argument object, get reports an empty tag rather than the earlier
        // ru-RU.
        assertEquals("", data(host.call("AppLang", "get", null)).getString("tag"));
    }

    @Test
    public void phoneClockPutsTheDateBridgeOnThePage() throws Exception {
        // The default zone is JVM-wide state, so it is saved here and restored in finally;
        // otherwise later tests would run in the zone set below.
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            AppHost host = AppHost.start();
            RecordingShadowWebView sw = Shadow.extract(host.bridge().getWebView());
            // The clock is not reached through a plugin call; it is a JavaScript interface
            // registered on the WebView under this name, read back through the recording shadow.
            JsDateBridge clock = (JsDateBridge) sw.getJavascriptInterface("MyBabyClock");
            // The month argument is zero-based, as in JavaScript Date, and the result is epoch
            // milliseconds with the 123 ms kept; the expected value holds only for the zone set
            // above.
            assertEquals(1768460400123.0, clock.at(2026, 0, 15, 12, 30, 0, 123), 0);
            // Asia/Kolkata is UTC+5:30, so the offset is 5 × 60 + 30 = 330 minutes, reported with
            // a positive sign.
            assertEquals(330.0, clock.offsetMinutes(1768460400123.0), 0);
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void printHandsTheWebViewToThePrintManager() throws Exception {
        // JOBS is static and outlives a single test, so it is emptied before the jobs are counted.
        RecordingShadowPrintManager.JOBS.clear();
        AppHost host = AppHost.start();
        data(host.call("Print", "print", new JSONObject().put("name", "Diary")));
        data(host.call("Print", "print", null));
        // Each print call records one job in call order, so the named job is first and the unnamed
        // one second.
        assertEquals(2, RecordingShadowPrintManager.JOBS.size());
        assertEquals("Diary", RecordingShadowPrintManager.JOBS.get(0));
        // no name: the default job name
        assertFalse(RecordingShadowPrintManager.JOBS.get(1).isEmpty());
    }

    @Test
    public void monitorViewLocksAndFreesLandscape() throws Exception {
        AppHost host = AppHost.start();
        data(host.call("MonitorView", "rotate", new JSONObject().put("land", true)));
        // The orientation change is posted rather than applied at once; idle runs the main looper
        // so that getRequestedOrientation sees it.
        host.idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, host.activity().getRequestedOrientation());
        // free alone releases the lock
        data(host.call("MonitorView", "rotate", new JSONObject().put("free", true)));
        host.idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, host.activity().getRequestedOrientation());
    }

    @Test
    public void watchContextNeedsJson() throws Exception {
        AppHost host = AppHost.start();
        // no watch here: the put is not waited for
        data(host.call("Watch", "setContext", new JSONObject().put("json", "{\"baby\":\"a\"}")));
        // A null argument object is rejected, and the plugin's message is compared verbatim.
        assertEquals("нет json", error(host.call("Watch", "setContext", null)));
    }

    @Test
    public void cutoutIsUnavailableWithoutPlayServices() throws Exception {
        AppHost host = AppHost.start();
        assertFalse(data(host.call("Cutout", "available", null)).getBoolean("available"));
        // With a JPEG payload and also with no payload at all, cutout resolves with unavailable
        // set to true instead of failing.
        assertTrue(data(host.call("Cutout", "cutout", new JSONObject().put("base64Jpeg", "/9j/AA=="))).getBoolean("unavailable"));
        assertTrue(data(host.call("Cutout", "cutout", null)).getBoolean("unavailable"));
    }

    @Test
    public void shortcutsPublishAnOpenLinkForMainActivity() throws Exception {
        AppHost host = AppHost.start();
        data(host.call("Shortcuts", "push", new JSONObject().put("id", "feed").put("title", "Feed").put("url", "mybaby://open/feed")));
        List<ShortcutInfoCompat> all = ShortcutManagerCompat.getDynamicShortcuts(host.activity());
        assertEquals(1, all.size());
        Intent open = all.get(0).getIntent();
        assertEquals("feed", all.get(0).getId());
        assertEquals("mybaby://open/feed", open.getDataString());
        // The published shortcut opens MainActivity by class name and carries the given url as its
        // intent data.
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // A url outside the mybaby scheme is rejected just like a push with no title on the next
        // call; only the start of the message is compared.
        assertTrue(error(host.call("Shortcuts", "push", new JSONObject().put("id", "x").put("title", "X").put("url", "https://e.com/")))
            .startsWith("нужны id"));
        assertTrue(error(host.call("Shortcuts", "push", new JSONObject().put("id", "x").put("url", "mybaby://open/x")))
            .startsWith("нужны id"));
    }

    @Test
    @Config(shadows = WidevineShadowMediaDrm.class)
    public void deviceKeyHashesTheWidevineDeviceId() throws Exception {
        AppHost host = AppHost.start();
        // no Widevine: no key
        JSONObject d = data(host.call("DeviceKey", "key", null));
        // has together with isNull shows that the key field is present but holds JSON null, rather
        // than being left out.
        assertTrue(d.toString(), d.has("key"));
        assertTrue(d.isNull("key"));
        // SHA-256 of "mybaby-device-key:" and the id's bytes
        host.device(new JSONObject().put("drmId", "00112233"));
        assertEquals("916bd7accd3a16f9a3f9d476824b724059cb097530a74c0f39458e289db46f3d",
            data(host.call("DeviceKey", "key", null)).getString("key"));
    }

    @Test
    public void signInReportsNoPlayServicesAndNeedsAClientId() throws Exception {
        AppHost host = AppHost.start();
        assertFalse(data(host.call("SignIn", "gms", null)).getBoolean("ok"));
        // Without serverClientId, the call fails with the name of that parameter as its message.
        assertEquals("serverClientId", error(host.call("SignIn", "google", null)));
        // no Play services and no credential provider here: the credential callback rejects the call
        JSONObject reply = host.call("SignIn", "google", new JSONObject().put("serverClientId", "x"));
        assertTrue(error(reply).startsWith("getCredentialAsync no provider"));
        // The failure also carries the code FAILED; if it differs, the whole reply is printed.
        assertEquals(reply.toString(), "FAILED", reply.getJSONObject("error").getString("code"));
    }

    @Test
    public void tabIsRegistered() throws Exception {
        // Only registration is checked: getPlugin returns a non-null plugin for the Tab name.
        assertNotNull(AppHost.start().bridge().getPlugin("Tab"));
    }

    @Test
    public void pushForwardsPlainMessagesAndRefreshesWidgetsOnRefreshOnes() throws Exception {
        // Port 0 lets the system choose a free port, and the server is built with token t1, the
        // same token the widget session gets below.
        stubs.backend.BackendServer server = new stubs.backend.BackendServer(0, "t1");
        AppHost host = AppHost.start();
        try {
            host.call("MyBabyWidget", "setSession", new JSONObject().put("token", "t1").put("api", server.base()).put("baby", "b1"));
            host.call("MyBabyWidget", "setSnapshot", new JSONObject().put("json", new JSONObject().put("babyName", "Mia").toString()));
            // A simulated push broadcast to the .Push receiver; with t=refresh the widget reloads,
            // which shows up as a GET /dashboard in the server log.
            host.intent(new JSONObject().put("action", "com.google.android.c2dm.intent.RECEIVE").put("component", ".Push")
                .put("extras", new JSONObject().put("t", "refresh").put("n", "1")));
            assertTrue(server.log.toString(), server.log.stream().anyMatch(l -> l.startsWith("GET /dashboard")));
        } finally {
            // The server is stopped before the second push, so that push can't reach it.
            server.stop();
        }
        // A push with t=note is not a refresh, so it is held as a plain message for the page.
        host.intent(new JSONObject().put("action", "com.google.android.c2dm.intent.RECEIVE").put("component", ".Push")
            .put("extras", new JSONObject().put("t", "note").put("n", "2")));
        // The held push is handed over when the pushNotificationReceived listener is added, even
        // though the listener came after the push; its data keeps the extras, here n=2.
        JSONObject got = data(host.call("PushNotifications", "addListener", new JSONObject().put("eventName", "pushNotificationReceived")));
        assertEquals("2", got.getJSONObject("data").getString("n"));
        assertTrue(host.received.toString(), host.received.isEmpty());
    }
}
