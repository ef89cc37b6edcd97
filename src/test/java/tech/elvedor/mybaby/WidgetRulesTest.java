/*
 * Checks AppStore's tap overlays, the daily counter reset and the time-to-pixel mapping as plain
 * calls on the application context, with no backend. A tap records the edits it makes to the
 * snapshot, so they can be replayed over data fetched before it, dropped once data based after it
 * arrives, or reverted where the snapshot still holds the tapped values; the first test walks
 * these three paths in that order.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the widgets' display rests on: tap overlays over fresh data, the daily rollover and the plan maths. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    @Test
    public void tapOverlaysReplayOverFreshDataAndRevert() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AppStore.widgetPrefs(ctx).edit().putString("snapshot", "{\"todayFeedings\":2,\"sleepId\":\"a\"}").commit();
        JSONObject tap = AppStore.newTap();
        // Delta 1 on a counter adds one, so 2 becomes 3; a null value with delta 0 removes
        // sleepId.
        AppStore.applyEditToSnapshots(ctx, "todayFeedings", null, 1, null, tap);
        AppStore.applyEditToSnapshots(ctx, "sleepId", null, 0, null, tap);
        // Storing the tap is what lets applyTapsFor find it later.
        AppStore.addTap(ctx, tap);
        JSONObject edited = AppStore.loadSnapshot(ctx);
        assertEquals(3, edited.getInt("todayFeedings"));
        assertFalse(edited.has("sleepId"));
        // Fresh data based before the tap: the tap is replayed on top (counters as deltas).
        JSONObject fresh = new JSONObject().put("todayFeedings", 5).put("sleepId", "a")
            .put("basedAt", WidgetUtils.formatIsoUtc(tap.getLong("at") - 1000));
        AppStore.applyTapsFor(ctx, "snapshot", fresh);
        // The counter is replayed as a delta, 5 plus 1 giving 6, not copied from the snapshot's 3.
        assertEquals(6, fresh.getInt("todayFeedings"));
        assertFalse(fresh.has("sleepId"));
        // Fresh data based after the tap already holds it: nothing is replayed and the tap is dropped.
        JSONObject later = new JSONObject().put("todayFeedings", 6).put("basedAt", WidgetUtils.formatIsoUtc(tap.getLong("at") + 1000));
        AppStore.applyTapsFor(ctx, "snapshot", later);
        assertEquals(6, later.getInt("todayFeedings"));
        // The tap list is empty afterwards.
        assertEquals(0, AppStore.loadTaps(ctx).length());
        // A refused write reverts only fields still holding what the tap wrote.
        AppStore.widgetPrefs(ctx).edit().putString("snapshot", "{\"todayFeedings\":2,\"sleepId\":\"a\"}").commit();
        JSONObject t2 = AppStore.newTap();
        AppStore.applyEditToSnapshots(ctx, "todayFeedings", null, 1, null, t2);
        AppStore.applyEditToSnapshots(ctx, "sleepId", "b", 0, null, t2);
        // sleepId is changed from the tap's "b" to "c" before the tap is resolved.
        JSONObject s = AppStore.loadSnapshot(ctx).put("sleepId", "c");
        AppStore.widgetPrefs(ctx).edit().putString("snapshot", s.toString()).commit();
        AppStore.resolveTap(ctx, t2);
        JSONObject reverted = AppStore.loadSnapshot(ctx);
        // todayFeedings still held the tapped 3, so it reverts to 2; sleepId no longer held "b"
        // and keeps "c".
        assertEquals(2, reverted.getInt("todayFeedings"));
        assertEquals("c", reverted.getString("sleepId"));
    }

    @Test
    public void dailyCountersResetAtLocalMidnight() throws Exception {
        long now = System.currentTimeMillis();
        // A todayStart two days back means the stored day is over.
        JSONObject snap = new JSONObject().put("todayStart", WidgetUtils.formatIsoUtc(now - 2 * 86_400_000L))
            .put("todayFeedings", 4).put("todayVolume", "300 ml");
        // The reset zeroes todayFeedings and removes todayVolume; todaySleepMs was never set and
        // stays absent.
        AppStore.resetDailyCounters(snap, now);
        assertEquals(0, snap.getInt("todayFeedings"));
        assertFalse(snap.has("todayVolume"));
        assertFalse(snap.has("todaySleepMs"));
        JSONObject fresh = new JSONObject().put("todayStart", WidgetUtils.formatIsoUtc(now)).put("todayFeedings", 4);
        // A todayStart of now is the current day, so the counter is kept; the call returns the
        // snapshot it was given.
        assertEquals(4, AppStore.resetDailyCounters(fresh, now).getInt("todayFeedings"));
    }

    @Test
    public void planTimesMapToPixels() {
        TimeToPixelFunction padded = new TimeToPixelFunction(1000, 1000f, 100f, 0);
        // The values fit (t − 1000) / 1000 × 100, so 1500 maps to 50; in mode 0 times outside the
        // range are clamped to 6 and 94, inside the 100 px edges.
        assertEquals(50f, (Float) padded.apply(1500), 0.001f);
        assertEquals(6f, (Float) padded.apply(0), 0.001f);
        assertEquals(94f, (Float) padded.apply(5000), 0.001f);
        TimeToPixelFunction full = new TimeToPixelFunction(1000, 1000f, 100f, 1);
        // In mode 1, 1250 maps to 25 and 9000 is clamped to the full 100.
        assertEquals(25f, (Float) full.apply(1250), 0.001f);
        assertEquals(100f, (Float) full.apply(9000), 0.001f);
        // An unparsable time gives a negative value, and a formatted time parses back to the same
        // milliseconds.
        assertTrue(WidgetUtils.parseIsoTime("nonsense") < 0);
        assertEquals(86_400_000L, WidgetUtils.parseIsoTime(WidgetUtils.formatIsoUtc(86_400_000L)));
    }
}
