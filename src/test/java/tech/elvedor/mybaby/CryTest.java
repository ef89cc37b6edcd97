package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.util.Base64;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadowWebView.class)
public class CryTest {

    /** Base64 16-bit little-endian PCM of a sine at 16 kHz. */
    static String pcm(int samples, double hz, double amplitude) {
        ByteBuffer b = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) b.putShort((short) Math.round(amplitude * Math.sin(2 * Math.PI * hz * i / 16000)));
        return Base64.encodeToString(b.array(), Base64.NO_WRAP);
    }

    @Test
    public void feedModeScoresFedPcmAndStops() throws Exception {
        AppHost host = AppHost.start();
        String score = host.call("Cry", "addListener", new JSONObject().put("eventName", "score")).getString("callbackId");
        assertEquals("no pcm", host.call("Cry", "feed", null).getJSONObject("error").getString("message"));
        assertTrue(host.call("Cry", "start", new JSONObject().put("feed", true)).getBoolean("success"));
        // 1.5 s of a loud 500 Hz tone: three hops, scored from the second on (a full window)
        assertTrue(host.call("Cry", "feed", new JSONObject().put("pcm", pcm(24000, 500, 16384))).getBoolean("success"));
        List<JSONObject> scores = host.events(score);
        assertEquals(2, scores.size());
        assertTrue(scores.get(1).getDouble("cry") > 0.5);
        assertTrue(host.call("Cry", "stop", null).getBoolean("success"));
    }

    @Test
    public void stopRightAfterStartKeepsTheMicOff() throws Exception {
        AppHost host = AppHost.start();
        shadowOf(host.activity().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String score = host.call("Cry", "addListener", new JSONObject().put("eventName", "score")).getString("callbackId");
        String started = host.send("Cry", "start", null);
        assertTrue(host.call("Cry", "stop", null).getBoolean("success"));
        assertTrue(host.await(started).getBoolean("success"));
        // the silent mic would be scored from its second hop, 1 s on
        Thread.sleep(2000);
        assertEquals(0, host.events(score).size());
    }

    @Test
    public void windowScoringAndLevel() throws Exception {
        AppHost host = AppHost.start();
        String score = host.call("Cry", "addListener", new JSONObject().put("eventName", "score")).getString("callbackId");
        host.call("Cry", "start", new JSONObject().put("feed", true));
        // one hop is less than a window: nothing is scored; the second completes it
        host.call("Cry", "feed", new JSONObject().put("pcm", pcm(8000, 500, 16384)));
        assertEquals(0, host.events(score).size());
        host.call("Cry", "feed", new JSONObject().put("pcm", pcm(8000, 500, 16384)));
        List<JSONObject> s = host.events(score);
        assertEquals(1, s.size());
        // level of the hop in dBFS: a half-scale sine has rms 0.5/sqrt(2), -9.03 dBFS
        assertEquals(-9.03, s.get(0).getDouble("level"), 0.05);
        // cry is the larger of the two cry classes
        assertTrue(s.get(0).getDouble("cry") > 0.5);
        // silence: the floor is -120 dBFS
        host.call("Cry", "feed", new JSONObject().put("pcm", pcm(8000, 500, 0)));
        assertEquals(-120, host.events(score).get(0).getDouble("level"), 1e-6);
        // a new session waits for a full window again
        host.call("Cry", "start", new JSONObject().put("feed", true));
        host.call("Cry", "feed", new JSONObject().put("pcm", pcm(8000, 500, 16384)));
        assertEquals(0, host.events(score).size());
        // a low hum is loud but not a cry
        host.call("Cry", "feed", new JSONObject().put("pcm", pcm(16000, 60, 16384)));
        List<JSONObject> hum = host.events(score);
        assertTrue(hum.get(hum.size() - 1).getDouble("cry") < 0.5);
    }
}
