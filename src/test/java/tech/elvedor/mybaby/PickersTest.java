package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.backend.BackendServer;

/** The baby picker (widget setup) and the diaper picker (a widget's diaper button). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadowWebView.class)
public class PickersTest {
    BackendServer server;
    AppHost host;

    @Before
    public void start() throws Exception {
        server = new BackendServer(0, "t1");
        host = AppHost.start();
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

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v instanceof RadioButton) ((RadioButton) v).setChecked(true);
        else v.performClick();
    }

    @Test
    public void babyPickerSetsTheWidgetsBabyAndThirdLine() throws Exception {
        int id = host.addWidget(".LogWidget", null);
        Activity picker = Robolectric.buildActivity(BabyPickerActivity.class,
            new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        click(picker, "Noah");
        click(picker, "Walk");
        click(picker, "OK");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("b2", AppStore.loadBabyId(host.activity(), id));
        assertEquals("walk", AppStore.widgetPrefs(host.activity()).getString("third:" + id, null));
    }

    @Test
    public void diaperPickerSavesAndUndoesOrHandsOverWithoutSession() throws Exception {
        // No session: the picker hands the request to the app.
        Activity none = Robolectric.buildActivity(DiaperPickerActivity.class, new Intent().putExtra("baby", "b1")).setup().get();
        assertEquals("mybaby://open/diaper?baby=b1", shadowOf(none).getNextStartedActivity().getDataString());
        assertTrue(none.isFinishing());

        host.call("MyBabyWidget", "setSession", new JSONObject().put("token", "t1").put("api", server.base()).put("baby", "b1"));
        Activity picker = Robolectric.buildActivity(DiaperPickerActivity.class, new Intent().putExtra("baby", "b1")).setup().get();
        click(picker, "Wet");
        for (int i = 0; i < 200 && server.table("diapers").isEmpty(); i++) { host.idle(); Thread.sleep(20); }
        for (int i = 0; i < 50 && find(picker.getWindow().getDecorView(), "Undo") == null; i++) { host.idle(); Thread.sleep(20); }
        JSONObject saved = server.table("diapers").values().iterator().next();
        assertEquals("wet", saved.getString("kind"));
        assertEquals(1, AppStore.loadBabySnapshot(host.activity(), "b1").getInt("todayDiapers"));
        click(picker, "Undo");
        for (int i = 0; i < 200 && !server.table("diapers").isEmpty(); i++) { host.idle(); Thread.sleep(20); }
        assertTrue(server.table("diapers").isEmpty());
        for (int i = 0; i < 50 && !picker.isFinishing(); i++) { host.idle(); Thread.sleep(20); }
        assertTrue(picker.isFinishing());
        assertNull(AppStore.widgetPrefs(host.activity()).getString("diaper:last:b1", null));
    }
}
