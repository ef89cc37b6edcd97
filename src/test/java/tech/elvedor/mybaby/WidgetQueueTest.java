/*
 * Exercises WidgetQueue, which keeps backend writes in the widget preferences and sends them with
 * the stored session, against a BackendServer whose accepted token is "t1". Before each test a
 * session for baby b1 pointing at that server is saved, so submit and drain have credentials;
 * server.down switches the backend off and server.table seeds or reads its records. submit returns
 * the HTTP code when the request went out and -1 when the job was queued, and drain retries what
 * is queued. Static rules such as dedup keys, back-off, breast deferral and failure codes are
 * checked directly with a fixed clock, while Refresh is driven by broadcasts for the snapshot and
 * reminder paths.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.backend.BackendServer;

/** The widget write queue against the stand-in backend, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetQueueTest {
    BackendServer server;
    Context ctx;

    @Before
    public void start() throws Exception {
        AppHost.allowPatch();
        server = new BackendServer(0, "t1");
        ctx = RuntimeEnvironment.getApplication();
        WidgetQueue.saveSession(WidgetQueue.getPreferences(ctx),
            new JSONObject().put("token", "t1").put("api", server.base()).put("baby", "b1").toString());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void submitQueuesWhileDownAndDrainSendsWhenBack() throws Exception {
        // With the backend down both writes are queued, which submit reports as -1.
        server.down = true;
        JSONObject start = new JSONObject().put("id", "f1").put("side", "l").put("startedAt", "2026-01-01T08:00:00.000Z");
        assertEquals(-1, WidgetQueue.submit(ctx, "POST", "/breast", start, true, null, "widget"));
        assertEquals(-1, WidgetQueue.submit(ctx, "POST", "/breast/f1", new JSONObject().put("id", "f1").put("action", "finish")
            .put("at", "2026-01-01T08:10:00.000Z"), true, null, "widget"));
        assertEquals(2, WidgetQueue.getQueue(WidgetQueue.getPreferences(ctx)).length());
        server.down = false;
        // After drain the queue is empty and the finish has reached f1 on the server, setting its
        // end.
        WidgetQueue.drain(ctx);
        assertEquals(0, WidgetQueue.getQueue(WidgetQueue.getPreferences(ctx)).length());
        assertEquals("2026-01-01T08:10:00.000Z", server.table("breast").get("f1").getString("endedAt"));
        // A bad token: submit gives the code back and drops the job.
        WidgetQueue.saveSession(WidgetQueue.getPreferences(ctx),
            new JSONObject().put("token", "wrong").put("api", server.base()).toString());
        // The server refuses the wrong token with 401, and submit returns that code rather than
        // -1.
        assertEquals(401, WidgetQueue.submit(ctx, "POST", "/feedings", new JSONObject().put("at", "x"), true, null, "widget"));
        // No session at all (the harmless mistake): 401 before any request.
        WidgetQueue.clearSession(WidgetQueue.getPreferences(ctx));
        // With no session the result counts as a failure; the exact code is not pinned here.
        assertTrue(WidgetQueue.isFailure(WidgetQueue.submit(ctx, "POST", "/feedings", new JSONObject(), true, null, "widget")));
    }

    @Test
    public void mergedStartIsFollowedUpAndAfterWakeCodesDeferOrHold() throws Exception {
        // An open sleep srv for b1 on the server is what a new start gets merged into.
        server.table("sleeps").put("srv", new JSONObject().put("id", "srv").put("startedAt", "2026-01-01T08:00:00.000Z")
            .put("endedAt", JSONObject.NULL).put("baby", "b1"));
        // The server folds the new start into its open sleep: the queued end follows the merged record.
        JSONArray queue = new JSONArray().put(new JSONObject().put("method", "PATCH").put("path", "/sleeps/loc")
            .put("body", new JSONObject().put("id", "loc").put("endedAt", "2026-01-01T07:59:00.000Z").toString()));
        String body = new JSONObject().put("id", "loc").put("startedAt", "2026-01-01T07:30:00.000Z").toString();
        // The queued end of loc lies one minute before the merged record's start, so the follow-up
        // is loc's own start body with that end added.
        assertEquals(new JSONObject(body).put("endedAt", "2026-01-01T07:59:00.000Z").toString(),
            WidgetQueue.composeFollowUp(queue, "/sleeps", body, "2026-01-01T08:00:00.000Z"));
        // When the merged start is one minute before the queued end, composeFollowUp returns null
        // and no follow-up is built.
        assertNull(WidgetQueue.composeFollowUp(queue, "/sleeps", body, "2026-01-01T07:58:00.000Z"));
        // The server merges loc2 into the open srv and answers 200; the merge is recorded, so
        // later paths for loc2 are rewritten to srv, as the next line checks.
        assertEquals(200, WidgetQueue.submit(ctx, "POST", "/sleeps", new JSONObject().put("id", "loc2")
            .put("startedAt", "2026-01-01T09:00:00.000Z"), true, null, "widget"));
        assertEquals("/sleeps/srv", WidgetQueue.resolveMergedPath(WidgetQueue.getMerged(WidgetQueue.getPreferences(ctx)), "/sleeps/loc2"));
        // After-wake while the earlier sleep is still open: retried in 10 s; unknown sleep: retried; ended: sent.
        JSONObject wake = new JSONObject().put("id", "n1").put("startedAt", "2026-01-01T10:00:00.000Z").put("afterSleepId", "srv");
        // srv is still open, so the after-wake start is queued with a retry time in the future and
        // is not held.
        assertEquals(-1, WidgetQueue.submit(ctx, "POST", "/sleeps/after-wake", wake, true, null, "widget"));
        JSONObject job = WidgetQueue.getQueue(WidgetQueue.getPreferences(ctx)).getJSONObject(0);
        assertTrue(job.getLong("next") > System.currentTimeMillis());
        assertFalse(job.optBoolean("held"));
        // Stopping loc2 ends srv through the recorded merge, after which the waiting after-wake
        // goes out; the loop polls up to 100 times 20 ms for n1 to appear.
        WidgetQueue.syncSleepStop(ctx, null, "loc2", "2026-01-01T09:30:00.000Z", "live");
        for (int i = 0; i < 100 && server.table("sleeps").get("n1") == null; i++) Thread.sleep(20);
        assertEquals("2026-01-01T09:30:00.000Z", server.table("sleeps").get("srv").getString("endedAt"));
        assertTrue(server.table("sleeps").containsKey("n1"));
        // A start after a sleep that already has a later one can never apply: held at once.
        assertEquals(-1, WidgetQueue.submit(ctx, "POST", "/sleeps/after-wake", new JSONObject().put("id", "n2")
            .put("startedAt", "2026-01-01T11:00:00.000Z").put("afterSleepId", "srv"), true, null, "widget"));
        assertTrue(WidgetQueue.getQueue(WidgetQueue.getPreferences(ctx)).getJSONObject(0).getBoolean("held"));
    }

    @Test
    public void rules() throws Exception {
        // For a POST the key is the body's id.
        assertEquals("f1", WidgetQueue.dedupKey("POST", "/breast", "{\"id\":\"f1\"}"));
        // For a PATCH the key is the last path segment without its query, here "ab", and the
        // body's id "zz" is ignored.
        assertEquals("ab", WidgetQueue.dedupKey("PATCH", "/sleeps/ab?x=1", "{\"id\":\"zz\"}"));
        long now = 1_000_000_000L;
        JSONObject entry = new JSONObject();
        // The first failure with a 500 sets the next try 60 000 ms ahead, the second 120 000 ms
        // ahead.
        WidgetQueue.backOff(null, entry, 500, now);
        assertEquals(now + 60_000, entry.getLong("next"));
        WidgetQueue.backOff(null, entry, 500, now);
        assertEquals(now + 120_000, entry.getLong("next"));
        // At seven earlier tries the job is held and its next try set 21 600 000 ms, six hours,
        // ahead.
        entry.put("tries", 7);
        WidgetQueue.backOff(null, entry, 500, now);
        assertTrue(entry.getBoolean("held"));
        assertEquals(now + 21_600_000L, entry.getLong("next"));
        JSONObject breast = new JSONObject().put("method", "POST").put("path", "/breast/f1");
        // A 404 on a POST to one breast feeding is deferred, with next set 10 000 ms ahead.
        assertTrue(WidgetQueue.deferMissingBreast(breast, 404, now));
        assertEquals(now + 10_000, breast.getLong("next"));
        // Checked a day later the same job is not deferred, nor is a 404 on the collection path
        // /breast.
        assertFalse(WidgetQueue.deferMissingBreast(breast, 404, now + 86_400_000L));
        assertFalse(WidgetQueue.deferMissingBreast(new JSONObject().put("method", "POST").put("path", "/breast"), 404, now));
        // 409 counts as a failure; -1, the queued result, does not.
        assertTrue(WidgetQueue.isFailure(409));
        assertFalse(WidgetQueue.isFailure(-1));
    }

    @Test
    public void refreshOnBootFetchesTheDashboardIntoTheSnapshot() throws Exception {
        // The server holds an open sleep s9 and a finished breast feeding for b1.
        server.table("sleeps").put("s9", new JSONObject().put("id", "s9").put("startedAt", "2026-01-01T08:00:00.000Z")
            .put("endedAt", JSONObject.NULL).put("baby", "b1"));
        server.table("breast").put("f1", new JSONObject().put("startedAt", "2026-01-01T07:00:00.000Z")
            .put("endedAt", "2026-01-01T07:20:00.000Z").put("baby", "b1"));
        // A snapshot exists before the boot broadcast; the refresh writes into it.
        WidgetQueue.getPreferences(ctx).edit().putString("snapshot", "{\"babyName\":\"Mia\"}").commit();
        // The boot broadcast starts the refresh, whose result arrives asynchronously, so the loop
        // polls up to 200 times 20 ms for sleepId.
        new Refresh().onReceive(ctx, new Intent(Intent.ACTION_BOOT_COMPLETED));
        for (int i = 0; i < 200 && !"s9".equals(AppStore.loadSnapshot(ctx).optString("sleepId")); i++) Thread.sleep(20);
        assertEquals("s9", AppStore.loadSnapshot(ctx).optString("sleepId"));
        // feeds counted from the end: a finished breast feeding counts from its end
        assertEquals("2026-01-01T07:20:00.000Z", AppStore.loadSnapshot(ctx).optString("lastFeedingAt"));
        // The refresh fetched the dashboard with the widget=1 query.
        assertTrue(String.join(" ", server.log).contains("GET /dashboard?widget=1"));
    }
    @Test
    public void heldAndDroppedJobsAreReportedAsFaults() throws Exception {
        android.content.SharedPreferences p = WidgetQueue.getPreferences(ctx);
        widget.WidgetSession session = WidgetQueue.loadSession(p);
        // The server answers the non-JSON body with 400 and the job is held; the PATCH to the walk
        // "gone" is dropped.
        WidgetQueue.enqueue(p, session, "POST", "/feedings", "not json", null, "widget");
        WidgetQueue.enqueue(p, session, "PATCH", "/walks/gone", "{\"endedAt\":\"x\"}", null, "widget");
        WidgetQueue.drain(ctx);
        JSONArray queue = WidgetQueue.getQueue(p);
        // Only the held job stays queued; the dropped one has left.
        assertEquals(1, queue.length());
        assertTrue(queue.getJSONObject(0).getBoolean("held"));
        // Both outcomes are reported as faults in queue order: the held job with its status code
        // as message, then the dropped job with its source, method and path as place.
        assertEquals(2, server.faults.size());
        assertEquals("held", server.faults.get(0).getString("source"));
        assertEquals("400", server.faults.get(0).getString("message"));
        assertEquals("widget PATCH /walks/gone", server.faults.get(1).getString("place"));
        assertEquals("dropped", server.faults.get(1).getString("source"));
    }

    @Test
    public void periodicRefreshReschedulesDoseReminders() throws Exception {
        long now = System.currentTimeMillis();
        // Iron was given an hour ago on the server; there is no zinc record.
        server.table("health").put("h1", new JSONObject().put("id", "h1").put("kind", "med").put("medName", "Iron")
            .put("at", WidgetUtils.formatIsoUtc(now - 3_600_000)).put("baby", "b1"));
        // Two six-hour dose reminders for b1 are stored, ids 7 and 8, with an empty per-baby
        // snapshot alongside.
        WidgetQueue.getPreferences(ctx).edit().putString("snapshot:b1", "{}").putString("remind.dose", new JSONArray()
            .put(new JSONObject().put("id", 7).put("kind", "dose").put("baby", "b1").put("med", "iron").put("hours", 6)
                .put("untilAt", JSONObject.NULL).put("n", new JSONObject().put("title", "Iron").put("body", "Time for iron")))
            .put(new JSONObject().put("id", 8).put("kind", "dose").put("baby", "b1").put("med", "zinc").put("hours", 6)
                .put("untilAt", JSONObject.NULL).put("n", new JSONObject().put("title", "Zinc").put("body", "Time for zinc")))
            .toString()).commit();
        android.content.SharedPreferences store = ctx.getSharedPreferences("NOTIFICATION_STORE", Context.MODE_PRIVATE);
        // An entry under id 8 stands for the zinc reminder being already scheduled.
        store.edit().putString("8", "{}").commit();
        ctx.sendBroadcast(new Intent(ctx, Refresh.class));
        // Robolectric delivers broadcasts on the main looper, so each round idles it before
        // sleeping, for up to 200 rounds of 20 ms.
        for (int i = 0; i < 200 && !store.contains("7"); i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(20); }
        // Reminder 7 is scheduled with its body: the lower-case med "iron" matched the given
        // "Iron".
        assertTrue(store.getString("7", "").contains("Time for iron"));
        // Zinc was never given: its reminder is cancelled.
        assertFalse(store.contains("8"));
        // The meds were fetched for baby b1.
        assertTrue(String.join(" ", server.log).contains("GET /health/meds?baby=b1"));
    }
}
