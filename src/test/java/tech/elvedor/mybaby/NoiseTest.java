/*
 * Drives the Noise plugin through AppHost and checks the NoiseService it starts. It covers
 * playback of a generated WAV and of bundled sounds, the foreground notification's pause, resume
 * and stop actions, volume keys, end-time and fade rules, the sounds widget tile, and the volume,
 * light, prefs and listen calls. NoiseService keeps its current id, end time and paused flag in
 * static fields, so reset clears them after each test. Checks wait with host.until or host.idle
 * because the service starts and stops after the call has returned.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadowWebView.class)
public class NoiseTest {

    @After
    public void reset() {
        // These statics outlive a test, so without this reset a later test would see the previous
        // sound as current or paused.
        NoiseService.currentId = null;
        NoiseService.endTimeMillis = 0;
        NoiseService.paused = false;
    }

    /** A mono 16-bit wav with a LIST chunk of odd size before the data chunk. */
    static File wav(Context c, int samples) throws Exception {
        // Size is the RIFF header (12), the LIST header (8), its 3 payload bytes plus 1 pad byte,
        // the data header (8) and 2 bytes per sample; for 4410 samples that is 8852 bytes.
        ByteBuffer b = ByteBuffer.allocate(12 + 8 + 3 + 1 + 8 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size field excludes the 8-byte "RIFF" tag and size itself, so 8852 gives 8844.
        b.put("RIFF".getBytes()).putInt(b.capacity() - 8).put("WAVE".getBytes());
        // The declared size is 3, but a fourth zero byte follows because RIFF chunks are padded to
        // even length; a reader that skips only the declared size lands one byte short of "data".
        b.put("LIST".getBytes()).putInt(3).put(new byte[]{1, 2, 3, 0});
        b.put("data".getBytes()).putInt(samples * 2);
        // A sine wave with peak 8000, so the data is non-silent 16-bit samples.
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(i / 10.0)));
        // The file goes under filesDir/sounds, which the final test shows the service requires; a
        // path outside filesDir is refused.
        File f = new File(c.getFilesDir(), "sounds/mine.wav");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    @Test
    public void userWavPlaysWithNotificationControlsVolumeKeysAndStop() throws Exception {
        AppHost host = AppHost.start();
        // The callbackId names this listener, so host.events(state) can later read the state
        // events pushed to it.
        String state = host.call("Noise", "addListener", new JSONObject().put("eventName", "state")).getString("callbackId");
        File f = wav(host.activity(), 4410);
        long before = System.currentTimeMillis();
        JSONObject play = host.call("Noise", "play", new JSONObject().put("id", "mine").put("file", f.getPath())
            .put("minutes", 30).put("fade", 5).put("level", 0.5).put("title", "Mine"));
        assertTrue(play.toString(), play.getBoolean("success"));
        NoiseService svc = (NoiseService) host.services.get(NoiseService.class).get();
        // Playback starts on the service after play returns, so the test polls until running is
        // set.
        host.until(() -> svc.running);
        assertTrue(svc.running);
        assertNotNull(svc.audioTrack);
        assertEquals(0.5f, svc.volumeLevel, 1e-6);

        JSONObject st = host.call("Noise", "state", null).getJSONObject("data");
        assertTrue(st.getBoolean("playing"));
        assertEquals("mine", st.getString("id"));
        long ends = st.getLong("endsAt");
        // The end is computed during the play call, so it must fall between 30 minutes after the
        // start time and 30 minutes after now.
        assertTrue(ends >= before + 30 * 60_000L && ends <= System.currentTimeMillis() + 30 * 60_000L);

        Notification n = shadowOf(svc).getLastForegroundNotification();
        assertEquals("Mine", n.extras.getString(Notification.EXTRA_TITLE));
        // actions[0] is pause while playing; actions[1] is used below as stop.
        assertEquals("Pause", n.actions[0].title.toString());

        // the notification's pause action, then resume from the paused notification
        n.actions[0].actionIntent.send();
        // Idling lets the PendingIntent reach the service before paused is checked.
        host.idle();
        assertTrue(NoiseService.paused);
        assertFalse(host.call("Noise", "state", null).getJSONObject("data").getBoolean("playing"));
        Notification pausedN = shadowOf(svc).getLastForegroundNotification();
        // After pausing, the notification is rebuilt with its first action turned into Resume.
        assertEquals("Resume", pausedN.actions[0].title.toString());
        pausedN.actions[0].actionIntent.send();
        host.idle();
        assertFalse(NoiseService.paused);

        host.call("Noise", "level", new JSONObject().put("value", 0.2));
        assertEquals(0.2f, svc.volumeLevel, 1e-6);

        // volume keys step the media stream while noise plays in communication mode
        AudioManager am = host.activity().getSystemService(AudioManager.class);
        // Communication mode is where the key handling is exercised: both key events must be
        // consumed and the music stream must move one step, from 5 to 6.
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(host.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(host.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));

        // the notification's stop action ends the service
        shadowOf(svc).getLastForegroundNotification().actions[1].actionIntent.send();
        host.idle();
        assertNull(NoiseService.currentId);
        // Stopping removes the service from host.services, and the last state event reports
        // playing as false.
        assertFalse(host.services.containsKey(NoiseService.class));
        List<JSONObject> events = host.events(state);
        assertFalse(events.isEmpty());
        assertFalse(events.get(events.size() - 1).getBoolean("playing"));
        // with nothing playing the keys fall through
        assertFalse(host.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void bundledSoundsPlayAndStop() throws Exception {
        AppHost host = AppHost.start();
        JSONObject ids = host.call("Noise", "bundled", null).getJSONObject("data");
        // Only "rain" is bundled.
        assertEquals("[\"rain\"]", ids.getJSONArray("ids").toString());

        JSONObject noId = host.call("Noise", "play", new JSONObject().put("path", "sounds/rain.m4a"));
        // A play request without an id is refused with this message, even though it has a path.
        assertEquals("no path", noId.getJSONObject("error").getString("message"));

        JSONObject play = host.call("Noise", "play", new JSONObject().put("id", "rain").put("path", "sounds/rain.m4a"));
        assertTrue(play.getBoolean("success"));
        // No minutes and no endsAt leave the end time at 0, meaning no timed end.
        assertEquals(0, NoiseService.endTimeMillis); // no minutes: no end
        // the shipped placeholder is no audio, so its decode fails and the service stops itself
        host.until(() -> !host.services.containsKey(NoiseService.class));
        assertFalse(host.services.containsKey(NoiseService.class));
        assertNull(NoiseService.currentId);
        assertTrue(host.call("Noise", "stop", null).getBoolean("success"));
    }

    @Test
    public void soundsWidgetTileTogglesTheSound() throws Exception {
        AppHost host = AppHost.start();
        host.activity().getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE).edit()
            .putString("sounds", new JSONObject().put("id", "rain").put("recent", new JSONArray().put("white")).toString()).commit();
        int widget = host.addWidget(".SoundsWidget", null);
        host.tap(widget, "big");
        JSONObject sounds = new JSONObject(host.activity().getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE).getString("sounds", "{}"));
        // Tapping plays the configured "rain" and puts it in front of the existing recent list.
        assertEquals("[\"rain\",\"white\"]", sounds.getJSONArray("recent").toString());
        // the placeholder sound cannot be decoded here, so the service stops itself
        host.until(() -> !host.services.containsKey(NoiseService.class));
        assertNull(NoiseService.currentId);
    }

    @Test
    public void tileSoundWithoutMinutesEndsAfterFortyFiveMinutes() throws Exception {
        AppHost host = AppHost.start();
        File f = wav(host.activity(), 4410);
        host.activity().getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE).edit()
            .putString("sounds", new JSONObject().put("id", "mine").put("files", new JSONObject().put("mine", f.getPath())).toString()).commit();
        int widget = host.addWidget(".SoundsWidget", null);
        long before = System.currentTimeMillis();
        host.tap(widget, "big");
        host.until(() -> NoiseService.endTimeMillis != 0);
        // A tile start without minutes gets a 45-minute end, bounded by the times before and after
        // the tap.
        assertTrue(NoiseService.endTimeMillis >= before + 45 * 60_000L && NoiseService.endTimeMillis <= System.currentTimeMillis() + 45 * 60_000L);
        assertTrue(host.call("Noise", "stop", null).getBoolean("success"));
    }

    @Test
    public void volumeLightPrefsAndListen() throws Exception {
        AppHost host = AppHost.start();
        AudioManager am = host.activity().getSystemService(AudioManager.class);
        // Sets the music stream to half its maximum, using integer division.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        double v = host.call("Noise", "volume", null).getJSONObject("data").getDouble("value");
        // The reported value is current over maximum; for a maximum of 15 that is 7/15, about
        // 0.467.
        assertEquals((am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2) / (double) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), v, 1e-6);
        // a volume change is pushed to the page
        String volume = host.call("Noise", "addListener", new JSONObject().put("eventName", "volume")).getString("callbackId");
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        // The broadcast makes the plugin push the new level, which is 1.0 at the maximum.
        host.activity().sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        assertEquals(1.0, host.events(volume).get(0).getDouble("value"), 1e-6);

        host.call("Noise", "light", new JSONObject().put("on", true).put("level", 0));
        WindowManager.LayoutParams attrs = host.activity().getWindow().getAttributes();
        // Level 0 maps to a brightness of 0.01, not 0, and the screen is also kept on.
        assertEquals(0.01f, attrs.screenBrightness, 1e-6);
        assertTrue((attrs.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        host.call("Noise", "light", new JSONObject().put("on", false));
        // Turning the light off restores -1, BRIGHTNESS_OVERRIDE_NONE, so the system brightness
        // applies again.
        assertEquals(-1f, host.activity().getWindow().getAttributes().screenBrightness, 1e-6);

        assertEquals("no json", host.call("Noise", "prefs", null).getJSONObject("error").getString("message"));
        host.call("Noise", "prefs", new JSONObject().put("json", "{\"minutes\":20}"));
        // The json string is stored verbatim under the widget's "sounds" key.
        assertEquals("{\"minutes\":20}", host.activity().getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE).getString("sounds", null));

        assertTrue(host.call("Noise", "listen", new JSONObject().put("on", true).put("title", "Monitor").put("text", "on")).getBoolean("success"));
        ListenService listen = (ListenService) host.services.get(ListenService.class).get();
        assertEquals("Monitor", shadowOf(listen).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        host.call("Noise", "listen", new JSONObject().put("on", false));
        // Turning listening off stops ListenService.
        assertFalse(host.services.containsKey(ListenService.class));
    }

    @Test
    public void fadeAndEndTimeRules() throws Exception {
        // squared fade over the last fade span; none without an end or a fade; silent at and after the end
        assertEquals(1f, NoiseService.fadeVolume(5_000, 0, 1_000), 0);
        assertEquals(1f, NoiseService.fadeVolume(0, 10_000, 1_000), 0);
        // At 9500 there are 500 ms left of a 1000 ms fade: 0.5 squared gives 0.25.
        assertEquals(0.25f, NoiseService.fadeVolume(9_500, 10_000, 1_000), 1e-6);
        assertEquals(1f, NoiseService.fadeVolume(9_500, 10_000, 0), 0);
        assertEquals(0f, NoiseService.fadeVolume(10_000, 10_000, 1_000), 0);
        // Past the end the volume is 0, even with no fade span.
        assertEquals(0f, NoiseService.fadeVolume(12_000, 10_000, 0), 0);

        // end time: an absolute endsAt wins over minutes
        AppHost host = AppHost.start();
        File f = wav(host.activity(), 441);
        // Both endsAt and minutes are given; the absolute endsAt is kept unchanged.
        host.call("Noise", "play", new JSONObject().put("id", "mine").put("file", f.getPath()).put("minutes", 10).put("endsAt", 4_000_000_000_000L));
        assertEquals(4_000_000_000_000L, NoiseService.endTimeMillis);
        NoiseService svc = (NoiseService) host.services.get(NoiseService.class).get();
        host.until(() -> svc.running);
        // pausing keeps the remaining time, resuming shifts the end by the pause
        host.call("Noise", "play", new JSONObject().put("id", "mine").put("file", f.getPath()).put("minutes", 10));
        long left = NoiseService.endTimeMillis - System.currentTimeMillis();
        // The PAUSE and RESUME actions go straight to the service component as intents.
        host.intent(new JSONObject().put("action", "tech.elvedor.mybaby.noise.PAUSE").put("component", ".NoiseService"));
        Thread.sleep(1500);
        host.intent(new JSONObject().put("action", "tech.elvedor.mybaby.noise.RESUME").put("component", ".NoiseService"));
        long after = NoiseService.endTimeMillis - System.currentTimeMillis();
        // without the shift the 1.5 s pause would be gone from the remaining time
        assertTrue(left + " vs " + after, Math.abs(left - after) < 700);

        // a file outside filesDir is refused, and the service stops
        File outside = new File(host.activity().getCacheDir(), "x.wav");
        // Moving the WAV into the cache dir both removes the old path and puts the new one outside
        // filesDir.
        assertTrue(f.renameTo(outside));
        host.call("Noise", "play", new JSONObject().put("id", "other").put("file", outside.getPath()));
        host.until(() -> !host.services.containsKey(NoiseService.class));
        assertFalse(host.services.containsKey(NoiseService.class));
        assertNull(NoiseService.currentId);
    }
}
