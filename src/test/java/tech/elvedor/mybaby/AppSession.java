package tech.elvedor.mybaby;

import android.content.Intent;
import android.net.Uri;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Not a unit test (its name does not match surefire's patterns): the body of the start, run by
 * {@link StartMain} through JUnitCore so that Robolectric builds its sandbox. Reads one JSON line at a time:
 *   {"pluginId":"AppTheme","methodName":"set","options":{"mode":"dark"}}   a plugin call as the page sends it
 *   {"intent":{"action":"android.intent.action.ASSIST"}}                    an intent to a component (MainActivity by default)
 *   {"widget":{"add":".HomeWidget","minWidth":250,"maxHeight":150}}        places a widget; prints its id and texts
 *   {"widget":{"id":1}} / {"widget":{"id":1,"tap":"sleep_btn"}}              prints a widget's texts, after tapping a view
 *   {"screen":{"tap":"Wet"}}                                                 taps a view of the activity in front (by text or id name)
 *   {"device":{"permissions":"deny","wait":5}}                               the phone's and user's part; prints the notifications shown
 *     (also location {lat,lon}, simCountry, networkCountry, key, mic: wav path, pick: [paths], say: words, drmId: hex)
 * and prints every reply and event the page receives, and what each intent became, one JSON line each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingShadowWebView.class, BlankShadowPdfRenderer.class, BlankShadowPdfRenderer.Page.class,
    HeaderShadowMediaMetadataRetriever.class, WidevineShadowMediaDrm.class})
public class AppSession {

    @Test
    public void run() throws Exception {
        PrintStream out = StartMain.OUT;
        // -Dstart.link=mybaby://open/notes launches the app with that link, as a widget or shortcut does
        String link = System.getProperty("start.link");
        AppHost host = link == null ? AppHost.start() : AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        host.clockRuns = true;
        System.err.println("[start] ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            try {
                JSONObject msg = new JSONObject(line);
                JSONObject answer = msg.has("intent") ? host.intent(msg.getJSONObject("intent"))
                    : msg.has("device") ? host.device(msg.getJSONObject("device"))
                    : msg.has("widget") ? widget(host, msg.getJSONObject("widget"))
                    : msg.has("screen") ? host.tapScreen(msg.getJSONObject("screen").getString("tap")) : host.post(msg);
                for (JSONObject other : host.received) out.println(other);
                host.received.clear();
                out.println(answer);
            } catch (Exception e) {
                out.println(new JSONObject().put("success", false).put("error", new JSONObject().put("message", String.valueOf(e))));
            }
            out.flush();
        }
    }

    private static JSONObject widget(AppHost host, JSONObject w) throws Exception {
        int id = w.has("add") ? host.addWidget(w.getString("add"), w) : w.getInt("id");
        JSONObject front = w.has("tap") ? host.tap(id, w.getString("tap")) : null;
        return new JSONObject().put("widget", id).put("texts", host.widgetTexts(id)).putOpt("front", front);
    }
}
