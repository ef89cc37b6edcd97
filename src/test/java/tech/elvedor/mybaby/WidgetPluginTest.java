/*
 * Drives the MyBabyWidget plugin through AppHost.call the way the page would, then reads the
 * results back straight from the "mybaby.widget" preferences and the files AppStore and
 * OutfitWidget expose. Each test gets a fresh BackendServer that accepts token "t1" and a started
 * AppHost, and the server is stopped afterwards. The first test walks the session, snapshot,
 * photo, clothes, reminder, pin and clear calls in one sequence, since later calls rely on the
 * session set at its start. The second test seeds preferences by hand, checks the take and drop
 * hand-over of self meds and wake marks, then checks the live status notification.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import java.io.File;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.backend.BackendServer;

/** The MyBabyWidget plugin calls as the page sends them, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadowWebView.class)
public class WidgetPluginTest {
    BackendServer server;
    AppHost host;

    @Before
    public void start() throws Exception {
        server = new BackendServer(0, "t1");
        host = AppHost.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Fails the test with the method name and the whole reply unless the plugin reports success,
     * and returns only the reply's data object, which may be null.
     */
    JSONObject call(String method, JSONObject options) throws Exception {
        JSONObject r = host.call("MyBabyWidget", method, options);
        assertTrue(method + " " + r, r.getBoolean("success"));
        return r.optJSONObject("data");
    }

    SharedPreferences prefs() {
        return host.activity().getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE);
    }

    @Test
    public void sessionSnapshotsFilesRemindersAndClear() throws Exception {
        call("setSession", new JSONObject().put("token", "t1").put("api", server.base()).put("baby", "b1"));
        // The session keeps the server's base as its API address, readable back through
        // WidgetQueue.loadSession.
        assertEquals(server.base(), WidgetQueue.loadSession(prefs()).apiBase);
        call("setSnapshot", new JSONObject().put("json", new JSONObject().put("babyName", "Mia").toString()));
        call("setSnapshots", new JSONObject().put("json", new JSONObject()
            .put("babies", new JSONArray().put(new JSONObject().put("id", "b1")))
            .put("snapshots", new JSONObject().put("b1", new JSONObject().put("babyName", "Mia")))
            .toString()));
        // The list form stores each snapshot under its baby id, so b1's snapshot is read back by
        // that id.
        assertEquals("Mia", AppStore.loadBabySnapshot(host.activity(), "b1").getString("babyName"));
        call("setPhoto", new JSONObject().put("baby", "b1").put("jpeg", "/9j/4AAQ"));
        assertTrue(AppStore.photoFile(host.activity(), "b1").exists());
        // "hat" is both added and kept; "../x" is a second entry whose name holds a
        // parent-directory step.
        call("setClothes", new JSONObject().put("add", new JSONObject().put("hat", "iVBORw0K").put("../x", "AAAA"))
            .put("keep", new JSONArray().put("hat")));
        assertTrue(OutfitWidget.clothFile(host.activity(), "hat").exists());
        // After the call the clothes folder holds exactly one file, the hat, so the "../x" entry
        // added no file there.
        assertEquals(1, OutfitWidget.clothFile(host.activity(), "x").getParentFile().list().length);
        call("setReminders", new JSONObject().put("group", "dose").put("json", "[]"));
        // The "dose" group is accepted but "other" fails, and the stored dose list stays as
        // written.
        assertFalse(host.call("MyBabyWidget", "setReminders", new JSONObject().put("group", "other").put("json", "[]")).getBoolean("success"));
        assertEquals("[]", prefs().getString("remind.dose", null));
        // With a session set and nothing queued, the report shows session true and zero pending.
        JSONObject q = call("widgetQueue", null);
        assertTrue(q.getBoolean("session"));
        assertEquals(0, q.getInt("pending"));
        JSONObject inst = call("installed", null);
        assertEquals(0, inst.getJSONArray("kinds").length());
        assertFalse(inst.getBoolean("control"));
        // pin with an unknown kind fails; at this point pinning is not yet marked supported.
        assertFalse(host.call("MyBabyWidget", "pin", new JSONObject().put("kind", "nope")).getBoolean("success"));
        // The AppWidgetManager shadow reports pin requests as unsupported until this flag is set,
        // so the "lock" pin below depends on it.
        org.robolectric.Shadows.shadowOf(android.appwidget.AppWidgetManager.getInstance(host.activity())).setRequestPinAppWidgetSupported(true);
        call("pin", new JSONObject().put("kind", "lock"));
        // Adding a LockWidget instance stands for the user accepting the pin; only after it does
        // installed list the "lock" kind.
        host.addWidget(".LockWidget", null);
        assertEquals("lock", call("installed", null).getJSONArray("kinds").getString(0));
        // These four calls are checked only for success; their effects are not asserted.
        call("textScale", null);
        call("haptic", null);
        call("startSleep", null);
        call("stopSleep", null);

        // clear removes the session, the snapshot, the photo and the clothes files, each checked
        // below.
        call("clear", null);
        assertEquals(null, WidgetQueue.loadSession(prefs()));
        assertEquals(null, prefs().getString("snapshot", null));
        assertFalse(AppStore.photoFile(host.activity(), "b1").exists());
        assertEquals(0, OutfitWidget.clothFile(host.activity(), "x").getParentFile().list().length);
        // A session without a token clears it (the harmless mistake).
        call("setSession", new JSONObject().put("api", server.base()));
        assertFalse(call("widgetQueue", null).getBoolean("session"));
    }

    @Test
    public void selfMedsAndWokeListsAreHandedOverAndDropped() throws Exception {
        // The meds list, the woke list and the queue are written straight to the preferences
        // before any plugin call, so the take calls find them.
        prefs().edit().putString("selfMeds", new JSONArray().put(new JSONObject().put("name", "Iron").put("at", "2026-01-01T08:00:00.000Z").put("on", true)).toString())
            .putString("woke", new JSONArray().put(new JSONObject().put("sleepId", "s1").put("wokeAt", "2026-01-01T07:00:00.000Z").put("baby", "b1"))
                .put(new JSONObject().put("sleepId", "s2").put("wokeAt", "2026-01-01T07:10:00.000Z")).toString())
            // An after-wake start waiting on s2 keeps s2 off the list.
            .putString("queue", new JSONArray().put(new JSONObject().put("qid", "q").put("method", "POST").put("path", "/sleeps/after-wake")
                .put("body", new JSONObject().put("id", "n1").put("afterSleepId", "s2").put("startedAt", "x").toString())).toString())
            .commit();
        JSONObject marks = call("takeSelfMeds", null);
        assertEquals("Iron", marks.getJSONArray("marks").getJSONObject(0).getString("name"));
        call("dropSelfMeds", new JSONObject().put("marks", marks.getJSONArray("marks")));
        assertEquals(0, MamaWidget.loadSelfMeds(host.activity()).length());
        // s2 is held back by the queued after-wake job, so "all" has one entry and the offered
        // "woke" entry is s1.
        JSONObject woke = call("takeWoke", null);
        assertEquals(1, woke.getJSONArray("all").length());
        assertEquals("s1", woke.getJSONObject("woke").getString("sleepId"));
        // Only s1 is named, so s2 stays stored and one entry remains.
        call("dropWoke", new JSONObject().put("ids", new JSONArray().put("s1")));
        assertEquals(1, LockWidget.loadWokeList(host.activity()).length());
        // showLive: the wake card when "woke" is present (no session: buttons open the app).
        JSONObject shown = call("showLive", new JSONObject().put("woke", new JSONArray().put(new JSONObject().put("sleepId", "s1").put("label", "Woke")))
            .put("title", "Asleep").put("body", "Mia 20 min").put("name", "Sleep").put("plain", "sleep"));
        assertTrue(shown.getBoolean("shown"));
        // two woke entries: each button keeps its own intent
        call("showLive", new JSONObject().put("woke", new JSONArray().put(new JSONObject().put("sleepId", "s1").put("label", "Mia"))
                .put(new JSONObject().put("sleepId", "s2").put("label", "Leo")))
            .put("title", "Asleep").put("body", "2 babies").put("name", "Sleep").put("plain", "sleep"));
        // The notification is looked up by the plugin's STATUS_ID, so this is the one posted by
        // the second showLive call.
        Notification.Action[] buttons = shadowOf(host.activity().getSystemService(NotificationManager.class))
            .getNotification(MyBabyWidgetPlugin.STATUS_ID).actions;
        assertEquals(2, buttons.length);
        // Each action's PendingIntent is still live, so creating the second button's intent did
        // not cancel the first.
        for (Notification.Action button : buttons) assertFalse(shadowOf(button.actionIntent).isCanceled());
        // With only a title, showLive posts nothing and reports shown false.
        assertFalse(call("showLive", new JSONObject().put("title", "x")).getBoolean("shown"));
    }
}
