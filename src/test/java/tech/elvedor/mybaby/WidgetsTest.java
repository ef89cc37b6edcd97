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
        ok("setSession", new JSONObject().put("token", "t1").put("api", server.base()).put("baby", "b1"));
        ok("setSnapshot", new JSONObject().put("json", new JSONObject().put("babyName", "Mia").put("sleepLabel", "Asleep")
            .put("wokeLabel", "Awake").put("feedLabel", "Fed").put("todayFeedings", 3).put("durMin", "{n} min").toString()));
    }

    @After
    public void stop() {
        server.stop();
    }

    void ok(String method, JSONObject options) throws Exception {
        JSONObject r = host.call("MyBabyWidget", method, options);
        assertTrue(method + " " + r, r.getBoolean("success"));
    }

    JSONObject snap() {
        return AppStore.loadSnapshot(host.activity());
    }

    void waitFor(String request) throws Exception {
        for (int i = 0; i < 200 && !String.join("\n", server.log).contains(request); i++) {
            host.idle();
            Thread.sleep(20);
        }
        assertTrue(server.log + " lacks " + request, String.join("\n", server.log).contains(request));
    }

    @Test
    public void homeWidgetSleepToggleStartsAndEndsASleep() throws Exception {
        int id = host.addWidget(".HomeWidget", new JSONObject().put("minWidth", 250).put("maxHeight", 150));
        JSONObject texts = host.widgetTexts(id);
        assertEquals(texts.toString(), "Mia", texts.optString("baby_name"));
        host.tap(id, "sleep_btn");
        waitFor("POST /sleeps?baby=b1");
        String sleepId = snap().getString("sleepId");
        assertTrue(server.table("sleeps").containsKey(sleepId));
        // Woken more than a minute later: the sleep is ended, not cancelled.
        SharedPreferences p = host.activity().getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE);
        JSONObject s = snap().put("sleepStartedAt", WidgetUtils.formatIsoUtc(System.currentTimeMillis() - 600_000));
        p.edit().putString("snapshot", s.toString()).putString("snapshot:b1", s.toString()).commit();
        host.tap(id, "sleep_btn");
        waitFor("PATCH /sleeps/" + sleepId);
        assertFalse(server.table("sleeps").get(sleepId).isNull("endedAt"));
    }
}
