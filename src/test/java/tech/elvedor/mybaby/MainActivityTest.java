/*
 * Starts the main activity through the app host and checks it end to end: plugin calls answered
 * over the bridge, assist and voice intents turned into the assist link and handed to the page,
 * the WebView background following the stored or newly set theme, and recovery after the WebView's
 * render process dies. The theme rules are also tested directly on the colour helper for hour
 * windows and system mode.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadowWebView.class)
public class MainActivityTest {

    @Test
    public void startAnswersPluginCallsThroughTheBridge() throws Exception {
        AppHost host = AppHost.start();
        // A known mode succeeds; an unknown mode fails with a message, and an unknown plugin fails
        // too.
        JSONObject ok = host.call("AppTheme", "set", new JSONObject().put("mode", "dark"));
        assertTrue(ok.toString(), ok.getBoolean("success"));
        JSONObject bad = host.call("AppTheme", "set", new JSONObject().put("mode", "neon"));
        assertFalse(bad.getBoolean("success"));
        assertEquals("Invalid theme", bad.getJSONObject("error").getString("message"));
        JSONObject missing = host.call("NoSuchPlugin", "go", null);
        assertFalse(missing.getBoolean("success"));
    }

    @Test
    public void assistAndVoiceIntentsBecomeTheAssistUrl() throws Exception {
        // The launch intent is rewritten before the page sees it: a voice command becomes a VIEW
        // of the assist link.
        AppHost host = AppHost.start(new Intent(Intent.ACTION_VOICE_COMMAND));
        assertEquals(Intent.ACTION_VIEW, host.activity().getIntent().getAction());
        assertEquals("mybaby://assist", host.activity().getIntent().getDataString());
        // the page reads links through the App plugin: the launch one, then each that reaches the running app
        assertEquals("mybaby://assist", host.call("App", "getLaunchUrl", null).getJSONObject("data").getString("url"));
        String cb = host.send("App", "addListener", new JSONObject().put("eventName", "appUrlOpen"));

        // A later assist intent is rewritten the same way; host.intent returns the action and data
        // the activity ended up with.
        JSONObject seen = host.intent(new JSONObject().put("action", Intent.ACTION_ASSIST));
        assertEquals(Intent.ACTION_VIEW, seen.getString("action"));
        assertEquals("mybaby://assist", seen.getString("data"));

        JSONObject other = host.intent(new JSONObject().put("action", Intent.ACTION_VIEW).put("data", "mybaby://open/feeding"));
        assertEquals("mybaby://open/feeding", other.getString("data"));

        // the launch link is kept for the first listener
        List<String> urls = new ArrayList<>();
        for (JSONObject e : host.events(cb)) urls.add(e.getString("url"));
        // Three events: the launch link kept for this first listener, then the assist and feeding
        // links in arrival order.
        assertEquals(Arrays.asList("mybaby://assist", "mybaby://assist", "mybaby://open/feeding"), urls);
    }

    @Test
    public void webViewBackgroundFollowsTheStoredTheme() throws Exception {
        // The theme is stored before start, so the very first background must already use it.
        RuntimeEnvironment.getApplication().getSharedPreferences("mybaby.appearance", Context.MODE_PRIVATE)
            .edit().putString("mode", "rose").commit();
        AppHost host = AppHost.start();
        // "rose" gives this light tint; setting dark changes the background at once.
        assertEquals(0xfffff0f4, background(host.bridge().getWebView()));

        host.call("AppTheme", "set", new JSONObject().put("mode", "dark"));
        assertEquals(0xff17131c, background(host.bridge().getWebView()));
    }

    @Test
    public void themeColourRules() {
        // night window across midnight: 21..6
        assertEquals(0xff17131c, AppThemePlugin.color("auto", 23));
        assertEquals(0xff17131c, AppThemePlugin.color("auto", 5));
        // 6 is the window's end and already light, so the end hour is not dark.
        assertEquals(0xfffff7f1, AppThemePlugin.color("auto", 6));
        // same-day window: 1..5 is dark at 1..4 only
        assertEquals(0xff17131c, AppThemePlugin.color("auto", 4, "hours", false, 1, 5));
        assertEquals(0xfffff7f1, AppThemePlugin.color("auto", 5, "hours", false, 1, 5));
        // equal hours never count as dark; system mode follows the system flag alone
        assertEquals(0xfffff7f1, AppThemePlugin.color("auto", 3, "hours", true, 4, 4));
        assertEquals(0xff17131c, AppThemePlugin.color("auto", 12, "system", true, 21, 6));
        // an unknown mode is auto
        assertEquals(AppThemePlugin.color("auto", 23), AppThemePlugin.color("neon", 23));
    }

    @Test
    public void renderProcessGoneRecreatesOnceAndTakeReportsIt() throws Exception {
        AppHost host = AppHost.start();
        MainActivity before = host.activity();
        WebView webView = host.bridge().getWebView();
        // Returning true tells the WebView the death was handled; the activity is recreated, as
        // the new instance after idle shows.
        assertTrue(host.bridge().getWebViewClient().onRenderProcessGone(webView, null));
        host.idle();
        assertNotSame(before, host.activity());

        // a second death within 15 s is a loop: no new recreation
        MainActivity after = host.activity();
        // The second death returns false and leaves the activity in place.
        assertFalse(after.getBridge().getWebViewClient().onRenderProcessGone(after.getBridge().getWebView(), null));
        host.idle();
        assertSame(after, host.activity());

        JSONObject first = host.call("WebViewGone", "take", null);
        assertTrue(first.getJSONObject("data").getBoolean("gone"));
        // take reports the death once and then clears it, so a second read gives false.
        JSONObject second = host.call("WebViewGone", "take", null);
        assertFalse(second.getJSONObject("data").getBoolean("gone"));
    }

    private static int background(WebView webView) {
        // Reads the colour the recorded WebView was last given.
        return shadowOf(webView).getBackgroundColor();
    }
}
