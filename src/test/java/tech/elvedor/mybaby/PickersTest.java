/*
 * Checks the baby picker and the diaper picker activities against a BackendServer and widget prefs
 * seeded in start. The baby picker is opened by a widget configure intent or the hub widget's
 * gear, and it writes the widget's baby, third line or extra tiles. The diaper picker hands the
 * request to the app as a deep link when there is no session. With a session it saves the diaper
 * to the server, bumps the snapshot count, and on undo removes both the row and the stored last
 * entry.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.backend.BackendServer;

/** The baby picker (widget setup) and the diaper picker (a widget's diaper button). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadowWebView.class)
public class PickersTest {
    /**
     * A fresh server and host per test; the server must be stopped in stop.
     */
    BackendServer server;
    AppHost host;

    @Before
    public void start() throws Exception {
        // "t1" matches the token the session is given later.
        server = new BackendServer(0, "t1");
        host = AppHost.start();
        // Seeds two babies and a snapshot for each, so the picker can list Mia and Noah by name.
        AppStore.widgetPrefs(host.activity()).edit()
            .putString("babies", new JSONArray().put(new JSONObject().put("id", "b1").put("name", "Mia"))
                .put(new JSONObject().put("id", "b2").put("name", "Noah")).toString())
            .putString("snapshot:b1", "{\"babyName\":\"Mia\",\"feedLabel\":\"Fed\"}")
            .putString("snapshot:b2", "{\"babyName\":\"Noah\",\"feedLabel\":\"Fed\"}").commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void babyPickerSetsTheWidgetsBabyAndThirdLine() throws Exception {
        int id = host.addWidget(".LogWidget", null);
        // The configure intent carries the widget id, which tells the picker which widget to
        // write.
        host.intent(new JSONObject().put("action", AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
            .put("component", ".BabyPickerActivity").put("extras", new JSONObject().put(AppWidgetManager.EXTRA_APPWIDGET_ID, id)));
        host.tapScreen("Noah");
        host.tapScreen("Walk");
        assertEquals(BabyPickerActivity.class.getName(), host.tapScreen("OK").getString("finished"));
        assertEquals("b2", AppStore.loadBabyId(host.activity(), id));
        // The tapped "Walk" is stored in lowercase under a key suffixed with the widget id.
        assertEquals("walk", AppStore.widgetPrefs(host.activity()).getString("third:" + id, null));
    }

    @Test
    public void hubGearPicksTheExtraTiles() throws Exception {
        int id = host.addWidget(".HomeWidget", new JSONObject().put("maxHeight", 400));
        // The gear on a 400-high hub widget opens the baby picker, which here chooses the extra
        // tiles.
        assertEquals(BabyPickerActivity.class.getName(), host.tap(id, "h_settings").getString("component"));
        host.tapScreen("Water");
        host.tapScreen("Bath");
        host.tapScreen("OK");
        assertEquals("Water", host.widgetTexts(id).getString("h_extra0_label"));
        assertEquals("Bath", host.widgetTexts(id).getString("h_extra1_label"));
    }

    @Test
    public void diaperPickerSavesAndUndoesOrHandsOverWithoutSession() throws Exception {
        // No session: the picker hands the request to the app.
        String links = host.call("App", "addListener", new JSONObject().put("eventName", "appUrlOpen")).getString("callbackId");
        // Without a session the picker brings MainActivity to the front and emits this deep link
        // to the appUrlOpen listener.
        JSONObject none = host.intent(new JSONObject().put("component", ".DiaperPickerActivity").put("extras", new JSONObject().put("baby", "b1")));
        assertEquals(MainActivity.class.getName(), none.getJSONObject("front").getString("component"));
        assertEquals("mybaby://open/diaper?baby=b1", host.events(links).get(0).getString("url"));

        // The session points the picker at the test server with the token the server was built
        // with.
        host.call("MyBabyWidget", "setSession", new JSONObject().put("token", "t1").put("api", server.base()).put("baby", "b1"));
        host.call("MyBabyWidget", "setSnapshot", new JSONObject().put("json", "{\"babyName\":\"Mia\"}"));
        int id = host.addWidget(".HomeWidget", new JSONObject().put("maxHeight", 400));
        assertEquals(DiaperPickerActivity.class.getName(), host.tap(id, "h_diaper").getString("component"));
        // Tapping Wet saves straight away and shows a confirmation on the picker's screen.
        assertTrue(host.tapScreen("Wet").getJSONArray("screen").toString().contains("Saved: Wet"));
        JSONObject saved = server.table("diapers").values().iterator().next();
        assertEquals("wet", saved.getString("kind"));
        // The local snapshot count rises to 1 without refetching.
        assertEquals(1, AppStore.loadBabySnapshot(host.activity(), "b1").getInt("todayDiapers"));
        // Undo finishes the activity, deletes the saved row and clears the stored last diaper for
        // b1.
        assertEquals(DiaperPickerActivity.class.getName(), host.tapScreen("Undo").getString("finished"));
        assertTrue(server.table("diapers").isEmpty());
        assertNull(AppStore.widgetPrefs(host.activity()).getString("diaper:last:b1", null));
    }
}
