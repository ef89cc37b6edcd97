/*
 * Runs the LAN camera plugin against a local camera server that answers discovery probes, checks
 * credentials and reports a codec. The probe address and port reach the plugin through two system
 * properties set before each test and cleared after it. The main test follows a camera through
 * discovery, a refused and an accepted add, encrypted storage, a native video view beside the
 * WebView, the pause and resume cycle, hiding and removal. Another shows an H265 camera refused,
 * and the last checks how host keys are normalised.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.TextureView;
import android.view.ViewGroup;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.camera.LanCameraServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadowWebView.class)
public class LanCameraPluginTest {
    private LanCameraServer cam;

    @Before
    public void camera() throws Exception {
        cam = LanCameraServer.start(0, 0, "Nursery Cam", "admin", "secret");
        // Points the plugin's discovery probes at loopback and the server's probe port.
        System.setProperty("mybaby.lan.probe", "127.0.0.1");
        System.setProperty("mybaby.lan.probePort", String.valueOf(cam.probePort()));
    }

    @After
    public void stop() {
        cam.stop();
        // Cleared so the overrides cannot leak into later tests in the same JVM.
        System.clearProperty("mybaby.lan.probe");
        System.clearProperty("mybaby.lan.probePort");
    }

    private static TextureView view(AppHost host) {
        // The video is a TextureView added to the WebView's parent, so it is searched for among
        // the WebView's siblings; null means nothing is shown.
        ViewGroup parent = (ViewGroup) host.bridge().getWebView().getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof TextureView) return (TextureView) parent.getChildAt(i);
        }
        return null;
    }

    @Test
    public void discoverAddShowHideRemoveAndLifecycle() throws Exception {
        AppHost host = AppHost.start();
        host.clockRuns = true;
        JSONObject found = host.call("LanCamera", "discover", null).getJSONObject("data");
        JSONObject c = found.getJSONArray("cameras").getJSONObject(0);
        assertEquals(cam.host(), c.getString("host"));
        assertEquals("Nursery Cam", c.getString("name"));

        // Right user, wrong password: the camera refuses and the plugin answers with the auth
        // code.
        JSONObject wrong = host.call("LanCamera", "add",
            new JSONObject().put("host", cam.host()).put("user", "admin").put("pass", "nope"));
        assertEquals("auth", wrong.getJSONObject("error").getString("code"));

        // The "admin@" prefix is dropped: the id is the bare host, the same key used in the
        // preferences.
        JSONObject added = host.call("LanCamera", "add",
            new JSONObject().put("host", "admin@" + cam.host()).put("user", "admin").put("pass", "secret")).getJSONObject("data");
        assertEquals(cam.host(), added.getString("id"));
        assertEquals("StandIn Nursery Cam", added.getString("name"));
        // stored encrypted: neither the stream nor the password is readable in the prefs
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("mybaby.lan", Context.MODE_PRIVATE)
            .getString(cam.host(), "");
        // An empty value also fails, so the entry must exist and must hide both the stream URL and
        // the password.
        assertFalse(stored.isEmpty() || stored.contains("rtsp") || stored.contains("secret"));

        String states = host.send("LanCamera", "addListener", new JSONObject().put("eventName", "state"));
        JSONObject shown = host.call("LanCamera", "show", new JSONObject().put("id", added.getString("id"))
            .put("x", 10).put("y", 20).put("w", 320).put("h", 180).put("r", 12));
        assertTrue(shown.toString(), shown.getBoolean("success"));
        // The first state event after show is "wait" while the stream starts.
        assertEquals("wait", host.await(states).getJSONObject("data").getString("state"));
        assertNotNull(view(host));

        // background releases the player; the return restarts the stream
        host.controller.pause().stop();
        // Stopping the activity released the player; starting and resuming must restart the
        // stream, which reports "wait" again.
        host.controller.start().resume();
        assertEquals("wait", host.await(states).getJSONObject("data").getString("state"));

        assertTrue(host.call("LanCamera", "hide", null).getBoolean("success"));
        // hide takes the view out of the WebView's parent.
        assertNull(view(host));

        assertTrue(host.call("LanCamera", "remove", new JSONObject().put("id", cam.host())).getBoolean("success"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("mybaby.lan", Context.MODE_PRIVATE)
            .getAll().isEmpty());
        // a camera id nobody added: the page is told it is lost
        host.call("LanCamera", "show", new JSONObject().put("id", "10.0.0.9"));
        // The show call for an unknown id reports its outcome as a state event, read here as
        // "lost".
        JSONObject lost = host.await(states).getJSONObject("data");
        assertEquals("lost", lost.getString("state"));
    }

    @Test
    public void h265IsRefusedWithoutAHevcDecoder() throws Exception {
        // Set before the host starts so the add sees the camera reporting H265.
        cam.codec = "H265";
        AppHost host = AppHost.start();
        JSONObject r = host.call("LanCamera", "add",
            new JSONObject().put("host", cam.host()).put("user", "admin").put("pass", "secret"));
        // Refused with the codec code, and the empty preferences show nothing was saved.
        assertEquals("codec", r.getJSONObject("error").getString("code"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("mybaby.lan", Context.MODE_PRIVATE)
            .getAll().isEmpty());
    }

    @Test
    public void bareKeysDropUserAndCase() {
        // bare trims, lowercases and drops everything up to the last '@'; the port and any path
        // stay.
        assertEquals("cam.local:554", LanCameraPlugin.bare(" Admin:pw@Cam.Local:554 "));
        assertEquals("192.168.1.5", LanCameraPlugin.bare("user@name@192.168.1.5"));
        // The brackets of an IPv6 literal are kept; only the letters are lowercased.
        assertEquals("[fe80::1]:80/x", LanCameraPlugin.bare("[FE80::1]:80/x"));
    }
}
