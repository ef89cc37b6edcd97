/*
 * Places each widget on a simulated home screen through AppHost, reads the texts its views show,
 * taps its buttons and checks the requests that reach a BackendServer. Setup stores a session for
 * baby b1 and a snapshot with the name, labels and a feeding count that the widgets render, and
 * tests overwrite that snapshot with setSnap. Widget taps send their requests off the test thread,
 * so waitFor polls the server log while idling the host, and some checks poll the server tables or
 * the preferences the same way. Within a test, later steps use ids that earlier steps wrote to the
 * snapshot, so their order matters.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.backend.BackendServer;

/** Widgets on the home screen: what they show and what their taps send to the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadowWebView.class)
public class WidgetsTest {
    BackendServer server;
    AppHost host;

    @Before
    public void start() throws Exception {
        server = new BackendServer(0, "t1");
        host = AppHost.start();
        // The session points the plugin at this server with the token it accepts.
        ok("setSession", new JSONObject().put("token", "t1").put("api", server.base()).put("baby", "b1"));
        // durMin is a template with an {n} placeholder; the labels are the texts the assertions
        // look for.
        ok("setSnapshot", new JSONObject().put("json", new JSONObject().put("babyName", "Mia").put("sleepLabel", "Asleep")
            .put("wokeLabel", "Awake").put("feedLabel", "Fed").put("todayFeedings", 3).put("durMin", "{n} min").toString()));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Fails the test with the method and the reply when the plugin does not report success;
     * nothing is returned.
     */
    void ok(String method, JSONObject options) throws Exception {
        JSONObject r = host.call("MyBabyWidget", method, options);
        assertTrue(method + " " + r, r.getBoolean("success"));
    }

    JSONObject snap() {
        return AppStore.loadSnapshot(host.activity());
    }

    /**
     * Polls up to 200 times 20 ms, about 4 s, running the host's pending work each round, and
     * fails with the whole log if the request never shows up.
     */
    void waitFor(String request) throws Exception {
        for (int i = 0; i < 200 && !String.join("\n", server.log).contains(request); i++) {
            host.idle();
            Thread.sleep(20);
        }
        assertTrue(server.log + " lacks " + request, String.join("\n", server.log).contains(request));
    }

    @Test
    public void homeWidgetSleepToggleStartsAndEndsASleep() throws Exception {
        // 250 wide by 150 high is the compact home layout; the tall hub layout is checked in
        // everyWidgetRendersItsData.
        int id = host.addWidget(".HomeWidget", new JSONObject().put("minWidth", 250).put("maxHeight", 150));
        JSONObject texts = host.widgetTexts(id);
        assertEquals(texts.toString(), "Mia", texts.optString("baby_name"));
        host.tap(id, "sleep_btn");
        waitFor("POST /sleeps?baby=b1");
        // The new sleep id is written to the snapshot, which is where the second tap finds the
        // sleep to end.
        String sleepId = snap().getString("sleepId");
        assertTrue(server.table("sleeps").containsKey(sleepId));
        // Woken more than a minute later: the sleep is ended, not cancelled.
        SharedPreferences p = host.activity().getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE);
        // Moving the start ten minutes back puts the wake past one minute, so the second tap ends
        // the sleep rather than cancelling it.
        JSONObject s = snap().put("sleepStartedAt", WidgetUtils.formatIsoUtc(System.currentTimeMillis() - 600_000));
        // Written under the shared key and the b1 key alike, as setSnap does.
        p.edit().putString("snapshot", s.toString()).putString("snapshot:b1", s.toString()).commit();
        host.tap(id, "sleep_btn");
        waitFor("PATCH /sleeps/" + sleepId);
        assertFalse(server.table("sleeps").get(sleepId).isNull("endedAt"));
    }
    /**
     * Replaces the stored snapshot under both the shared "snapshot" key and the per-baby
     * "snapshot:b1" key.
     */
    void setSnap(JSONObject s) {
        host.activity().getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE).edit()
            .putString("snapshot", s.toString()).putString("snapshot:b1", s.toString()).commit();
    }

    @Test
    public void feedWidgetStartsSwitchesAndFinishesABreastFeed() throws Exception {
        // breastOn gives the feed widget a start/finish button with these labels and side names.
        setSnap(snap().put("breastOn", true).put("startLabel", "Start").put("finishLabel", "Finish").put("sideL", "left").put("sideR", "right"));
        int id = host.addWidget(".FeedWidget", null);
        assertEquals("Start", host.widgetTexts(id).optString("feed_btn_txt"));
        host.tap(id, "feed_btn");
        waitFor("POST /breast?baby=b1");
        // The started feeding's id is kept in the snapshot as feedNowId until it is finished.
        String feeding = snap().getString("feedNowId");
        assertTrue(server.table("breast").containsKey(feeding));
        // The switch is sent as the widget's own SWITCH_BREAST intent, carrying the feeding, the
        // new side "r" and the baby as extras.
        host.intent(new JSONObject().put("component", ".FeedWidget").put("action", "tech.elvedor.mybaby.SWITCH_BREAST")
            .put("extras", new JSONObject().put("feedingId", feeding).put("side", "r").put("baby", "b1")));
        waitFor("POST /breast/" + feeding);
        // The log line alone doesn't show the side was stored, so the table is polled too.
        for (int i = 0; i < 100 && !"r".equals(server.table("breast").get(feeding).optString("side")); i++) Thread.sleep(20);
        assertEquals("r", server.table("breast").get(feeding).getString("side"));
        // A second tap on the same button finishes the feeding; the loop waits up to about 4 s for
        // endedAt.
        host.tap(id, "feed_btn");
        for (int i = 0; i < 200 && server.table("breast").get(feeding).isNull("endedAt"); i++) { host.idle(); Thread.sleep(20); }
        assertFalse(server.table("breast").get(feeding).isNull("endedAt"));
        // Finishing clears feedNowId from the snapshot.
        assertFalse(snap().has("feedNowId"));
    }
    @Test
    public void everyWidgetRendersItsData() throws Exception {
        long now = System.currentTimeMillis();
        // The last feeding is half an hour ago, the nanny came an hour ago, and the planned nap
        // runs from one to two hours ahead.
        setSnap(snap().put("ageText", "3 months").put("lastFeedingAt", WidgetUtils.formatIsoUtc(now - 1_800_000)).put("healthLabel", "Health").put("noHealthLabel", "All well")
            .put("note", new JSONObject().put("id", "n1").put("text", "Bottle in the fridge").put("head", "Dad"))
            .put("swap", new JSONObject().put("title", "Need a break?"))
            .put("mama", new JSONObject().put("title", "How are you?").put("labels", new JSONArray().put("a").put("b").put("c").put("d").put("e")))
            .put("nanny", new JSONObject().put("who", "Ann").put("since", WidgetUtils.formatIsoUtc(now - 3_600_000)))
            .put("nannyText", new JSONObject().put("at", "since {t}").put("watch", "Watch"))
            .put("plan", new JSONObject().put("title", "Plan").put("sleep", "Nap").put("wake", "Awake")
                .put("sleeps", new JSONArray().put(new JSONObject().put("from", WidgetUtils.formatIsoUtc(now + 3_600_000)).put("to", WidgetUtils.formatIsoUtc(now + 7_200_000)))))
            .put("cal", new JSONObject().put("title", "Calendar").put("empty", "No events")));
        // Each row gives the widget class, the view id and the text that view must contain.
        String[][] expect = {
            {".PhotoWidget", "age", "Mia · 3 months"}, {".HealthWidget", "health_big", "All well"},
            {".NoteWidget", "note_text", "Bottle in the fridge"}, {".SwapWidget", "swap_title", "Need a break?"},
            {".MamaWidget", "mama_title", "How are you?"}, {".LockWidget", "feed_label", "Fed"},
            {".LogWidget", "feed_txt", "Fed"}, {".PlanWidget", "head_title", "Plan"}, {".CalWidget", "head_title", "Calendar"},
            {".DayWidget", "tile1_value", "3"}, {".WakeWidget", "sleep_txt", "Asleep"}, {".NannyWidget", "nanny_big", "Ann"},
            {".OutfitWidget", "title", "Mia"}, {".HomeWidget", "sum_feed", "3"},
        };
        for (String[] e : expect) {
            JSONObject texts = host.widgetTexts(host.addWidget(e[0], null));
            // contains rather than equals, since some views join the value with other text, as in
            // the photo widget's age line.
            assertTrue(e[0] + " " + texts, texts.optString(e[1]).contains(e[2]));
        }
        // A tall home widget is the hub.
        JSONObject hub = host.widgetTexts(host.addWidget(".HomeWidget", new JSONObject().put("minWidth", 300).put("maxHeight", 400)));
        // The tall layout adds the hub's own age view and still shows the feeding count.
        assertEquals(hub.toString(), "3 months", hub.optString("h_age"));
        assertEquals("3", hub.optString("sum_feed"));
    }
    @Test
    public void widgetTapsWakeWalkNoteSwapAndMeds() throws Exception {
        long now = System.currentTimeMillis();
        // s5 is an open sleep for b1 that started an hour ago, and it is also the snapshot's
        // current sleep.
        server.table("sleeps").put("s5", new JSONObject().put("id", "s5").put("startedAt", WidgetUtils.formatIsoUtc(now - 3_600_000))
            .put("endedAt", JSONObject.NULL).put("baby", "b1"));
        setSnap(snap().put("sleepId", "s5").put("sleepStartedAt", WidgetUtils.formatIsoUtc(now - 3_600_000))
            .put("note", new JSONObject().put("id", "n1").put("text", "Hi"))
            .put("swap", new JSONObject().put("on", true).put("title", "Break"))
            .put("mama", new JSONObject().put("meds", new JSONArray().put(new JSONObject().put("name", "Iron")))));
        // Woke on the lock screen: the sleep is ended and the wake kept for the page.
        int lock = host.addWidget(".LockWidget", null);
        assertEquals("Awake", host.widgetTexts(lock).optString("woke_btn"));
        // The wake button ends s5 with a PATCH and adds one entry to the woke list for the page.
        host.tap(lock, "woke_btn");
        waitFor("PATCH /sleeps/s5");
        assertEquals(1, LockWidget.loadWokeList(host.activity()).length());
        // Walk from the log widget (the walk paths are a guess).
        int log = host.addWidget(".LogWidget", null);
        host.tap(log, "walk_btn");
        waitFor("POST /walks?baby=b1");
        // The new walk's id is kept in the snapshot.
        assertTrue(snap().has("walkId"));
        // Note seen.
        int note = host.addWidget(".NoteWidget", null);
        host.tap(note, "note_seen");
        waitFor("POST /notes/n1/seen");
        // noteSeenOk is set only once the request has been answered, so it is polled on its own.
        for (int i = 0; i < 100 && !WidgetQueue.getPreferences(host.activity()).getBoolean("noteSeenOk", false); i++) Thread.sleep(20);
        assertTrue(WidgetQueue.getPreferences(host.activity()).getBoolean("noteSeenOk", false));
        // Ask for a break.
        int swap = host.addWidget(".SwapWidget", null);
        host.tap(swap, "root");
        waitFor("POST /me/break");
        for (int i = 0; i < 100 && !WidgetQueue.getPreferences(host.activity()).getBoolean("swapOk", false); i++) Thread.sleep(20);
        assertTrue(WidgetQueue.getPreferences(host.activity()).getBoolean("swapOk", false));
        // Daily medicine given: marked at once, then sent.
        setSnap(snap().put("dailyMed", "Vitamin D").put("giveTpl", "Give {name}"));
        int health = host.addWidget(".HealthWidget", null);
        // The {name} in giveTpl is filled with the daily medicine's name.
        assertEquals("Give Vitamin D", host.widgetTexts(health).optString("health_btn_txt"));
        host.tap(health, "health_btn");
        // The given time is in the snapshot right after the tap, before the request is awaited
        // below.
        assertTrue(snap().has("dailyGivenAt"));
        waitFor("POST /health/events");
        // Own meds are marked locally and handed to the page; a mood face sends the mood.
        int mama = host.addWidget(".MamaWidget", null);
        host.tap(mama, "med_0");
        // The med tap stores a self-med mark locally; no request is awaited for it.
        assertEquals("Iron", MamaWidget.loadSelfMeds(host.activity()).getJSONObject(0).getString("name"));
        host.tap(mama, "face_0");
        // The first mood face sends the mood.
        waitFor("POST /me/mood");
    }
}
