/*
 * Renders a home-screen feed widget from a stored per-baby snapshot JSON and handles the widget's
 * breastfeeding button broadcasts. buildViews reads the snapshot for the widget's baby key and
 * picks one of three states: a running session (feedNowId set while breastOn), an idle
 * breastfeeding card, or the last bottle feed. It then lays a planned-next-feeding overlay over
 * the two resting states. onReceive applies start, switch-side or finish edits to the snapshot
 * through a tap, records the tap and redraws every widget before handing the action to a
 * WidgetActionTask under goAsync. Session time is feedNowMs, the closed segments, plus the time
 * since feedNowResumedAt.
 */
package tech.elvedor.mybaby;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/** Feed home-screen widget: a running breastfeeding session, an idle breastfeeding card, or the last feed. */
public class FeedWidget extends AppWidgetProvider {

    public static final int defaultIndex = 0;

    /** Builds the feed widget's views for one widget id. */
    public static RemoteViews buildViews(Context ctx, int appWidgetId) {
        RemoteViews rv = new RemoteViews(ctx.getPackageName(), R.layout.feed_widget);
        // The baby key bound to this widget selects the snapshot; s may be null, so the reads
        // before the state branches guard against it.
        String key = AppStore.loadBabyId(ctx, appWidgetId);
        JSONObject s = AppStore.loadBabySnapshot(ctx, key);
        long nowMs = System.currentTimeMillis();

        // feedNowId is read only when breastOn is true, so a leftover id is ignored when
        // breastfeeding is off; state 1 needs both.
        boolean breastOn = s != null && s.optBoolean("breastOn", false);
        String feedingId = breastOn ? AppStore.optNonBlankString(s, "feedNowId") : null;
        // Ensures WidgetQueue is initialised; the lock itself is not used here.
        ReentrantLock lock = WidgetQueue.queueLock;
        // True when WidgetQueue holds a stored session in the "mybaby.widget" prefs; in state 2 it
        // decides which receiver handles Start.
        boolean sessionOwned = WidgetQueue.loadSession(
                ctx.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE)) != null;

        // PendingIntent request code for this widget's feed button, e.g. widget 3 → 31. It keeps the
        // button intents of different widgets from replacing each other.
        int id = appWidgetId * 10 + 1;
        // Sets the normal size and ink colour; the overdue branch below overrides both to 16sp and
        // peach ink.
        rv.setTextViewTextSize(R.id.feed_big, TypedValue.COMPLEX_UNIT_SP, 22);
        AppStore.setTextColorRes(ctx, rv, R.id.feed_big, R.color.w_ink);
        rv.setTextViewText(R.id.feed_label,
                WakeWidget.withBabyName(s, s != null ? s.optString("feedLabel", "") : ""));
        // Side letters show only in breastfeeding states; the planned-feed overlay hides them
        // again.
        rv.setViewVisibility(R.id.side_l, breastOn ? View.VISIBLE : View.GONE);
        rv.setViewVisibility(R.id.side_r, breastOn ? View.VISIBLE : View.GONE);
        if (breastOn) {
            // Only the first letter of each capitalised side label is shown, e.g. sideL "left"
            // gives "L"; an empty label gives an empty view.
            String l = cap(s.optString("sideL", "")), r = cap(s.optString("sideR", ""));
            rv.setTextViewText(R.id.side_l, l.isEmpty() ? "" : l.substring(0, 1));
            rv.setTextViewText(R.id.side_r, r.isEmpty() ? "" : r.substring(0, 1));
        }
        if (feedingId != null) {
            // State 1 — feeding right now.
            String side = AppStore.optNonBlankString(s, "feedNowSide");
            rv.setTextViewText(R.id.feed_big, cap(s.optString("feedingNowLabel", "")));
            updateSideDots(ctx, rv, side);
            // Live increasing timer (elapsedRealtime) when running, frozen time
            // when paused.
            String resumedAt = AppStore.optNonBlankString(s, "feedNowResumedAt");
            // Clamped at 0 so a resume time later than now cannot shrink the total. With no resume
            // time the session is paused and only feedNowMs counts.
            long runningMs = resumedAt != null ? Math.max(0, nowMs - WidgetUtils.parseIsoTime(resumedAt)) : 0;
            // The chronometer base is elapsedRealtime minus the total, so it reads the whole
            // session time: feedNowMs 300000 plus 60 s running gives base now−360000, showing
            // 6:00. It ticks only while resumed and stays frozen when paused.
            long base = s.optLong("feedNowMs", 0) + runningMs;
            rv.setChronometer(R.id.feed_sub1, SystemClock.elapsedRealtime() - base, null,
                    resumedAt != null);
            rv.setViewVisibility(R.id.feed_sub1, View.VISIBLE);
            rv.setTextViewText(R.id.feed_sub2, sideLabel(s, side));
            // Finish is styled as live and carries feedingId, which onReceive must match against
            // feedNowId before it changes anything.
            bindButton(ctx, rv, id, "tech.elvedor.mybaby.FINISH_BREAST", "feedingId",
                    feedingId, key, s.optString("finishLabel", ""), true);
        } else if (breastOn) {
            // State 2 — idle breastfeeding card, suggesting the side opposite to the last one.
            String last = AppStore.optNonBlankString(s, "lastFeedSide");
            // Suggests the opposite of the last side; "both" or no last side gives null, so no dot
            // lights and the big text falls back to breastLabel.
            String next = "l".equals(last) ? "r" : "r".equals(last) ? "l" : null;
            String nextLabel = sideLabel(s, next);
            rv.setTextViewText(R.id.feed_big,
                    nextLabel.isEmpty() ? s.optString("breastLabel", "") : cap(nextLabel));
            updateSideDots(ctx, rv, next);
            // Elapsed time since the last feed; empty sub2 before the first breastfeeding.
            AppStore.setElapsedChronometer(ctx, rv, R.id.feed_sub1,
                    WakeWidget.agoLabel(ctx, AppStore.optNonBlankString(s, "lastFeedingAt"), s), false);
            AppStore.setTextColorRes(ctx, rv, R.id.feed_sub1, R.color.w_muted);
            long lastFeedMs = s.optLong("lastFeedMs", 0);
            // A positive lastFeedMs shows duration plus side; trim drops the trailing space when
            // the side label is empty. Zero leaves sub2 blank.
            rv.setTextViewText(R.id.feed_sub2, lastFeedMs > 0
                    ? (AppStore.durationLabel(s, lastFeedMs) + " "
                            + sideLabel(s, AppStore.optNonBlankString(s, "lastFeedSide"))).trim()
                    : "");
            // With a planned feeding and a known next side the per-side start label is used,
            // otherwise the generic one.
            String startLabel = (AppStore.optNonBlankString(s, "feedNextAt") != null && next != null)
                    ? s.optString("r".equals(next) ? "startRLabel" : "startLLabel", "")
                    : s.optString("startLabel", "");
            if (sessionOwned) {
                // A stored session exists: Start is handled by this widget's own receiver.
                bindButton(ctx, rv, id, "tech.elvedor.mybaby.START_BREAST", "side",
                        next == null ? "l" : next, key, startLabel, false);
            } else {
                // Otherwise Start goes through HomeWidget's button intent.
                HomeWidget.setButtonIntent(ctx, rv, R.id.feed_btn, id, "tech.elvedor.mybaby.START_BREAST",
                        false, "feeding", key);
                styleButton(ctx, rv, startLabel, false);
            }
        } else {
            // State 3 — no breastfeeding: last volume and today's total.
            String amount = AppStore.optNonBlankString(s, "lastFeedVolume");
            // Falls back to an em dash when there is no snapshot or it lacks emptyLabel.
            if (amount == null) amount = s != null ? s.optString("emptyLabel", "\u2014") : "\u2014";
            rv.setTextViewText(R.id.feed_big, amount);
            AppStore.setElapsedChronometer(ctx, rv, R.id.feed_sub1,
                    WakeWidget.agoLabel(ctx, AppStore.optNonBlankString(s, "lastFeedingAt"), s), false);
            AppStore.setTextColorRes(ctx, rv, R.id.feed_sub1, R.color.w_muted);
            String typical = AppStore.optNonBlankString(s, "todayVolume");
            rv.setTextViewText(R.id.feed_sub2, typical != null
                    ? WakeWidget.fillTemplate(s, "usuallyTpl", "v", typical) : "");
            HomeWidget.setButtonIntent(ctx, rv, R.id.feed_btn, id, "tech.elvedor.mybaby.LOG_FEED",
                    false, "feeding", key);
            styleButton(ctx, rv, s != null ? s.optString("feedLabel", "") : "", false);
        }

        // A planned next feeding (feedNextAt) overlays the resting states: before
        // it the planned time and a countdown, afterwards the overdue label.
        long nextMs = AppStore.optTimeMs(s, "feedNextAt");
        // The overlay applies only when no feeding is running; a negative nextMs skips it.
        if (feedingId == null && nextMs >= 0) {
            rv.setViewVisibility(R.id.side_l, View.GONE);
            rv.setViewVisibility(R.id.side_r, View.GONE);
            boolean auto = s.optBoolean("feedNextPlan", false);
            // A manual plan time is prefixed with an approximately-equal sign; an automatic plan
            // shows the bare time.
            String at = (auto ? "" : "\u2248 ")
                    + DateFormat.getTimeFormat(ctx).format(new Date(nextMs));
            String last = AppStore.optNonBlankString(s, "lastFeedingAt");
            // sub2 shows the plan label for an automatic plan, otherwise how long ago the last
            // feeding was.
            rv.setTextViewText(R.id.feed_sub2, auto
                    ? s.optString("feedPlanLabel", "")
                    : last != null ? WakeWidget.agoLabel(ctx, last, s) : "");
            // Before the planned time the big text shows it and sub1 counts down. The alarm at
            // nextMs triggers a redraw, so the widget switches to the overdue layout when the time
            // passes.
            if (nextMs > nowMs) {
                rv.setTextViewText(R.id.feed_big, at);
                AppStore.setElapsedChronometer(ctx, rv, R.id.feed_sub1,
                        AppStore.inLabel(s, nextMs - nowMs), true);
                Refresh.scheduleAlarm(ctx, nextMs, 24);
            } else { // overdue
                // Overdue: the feed label is shown smaller in peach, and sub1 shows the planned
                // time as static text.
                rv.setTextViewText(R.id.feed_big, AppStore.feedLabel(s));
                rv.setTextViewTextSize(R.id.feed_big, TypedValue.COMPLEX_UNIT_SP, 16);
                AppStore.setTextColorRes(ctx, rv, R.id.feed_big, R.color.w_peach_ink);
                AppStore.setElapsedChronometer(ctx, rv, R.id.feed_sub1, at, false);
                AppStore.setTextColorRes(ctx, rv, R.id.feed_sub1, R.color.w_muted);
            }
        }

        WakeWidget.setClickIntent(ctx, rv, appWidgetId, key);
        return rv;
    }

    /** Binds the feed button to a broadcast to this receiver and styles it. */
    public static void bindButton(Context ctx, RemoteViews rv, int id, String action,
                                          String extra, String val, String key, String label, boolean live) {
        // An explicit intent to FeedWidget, so onReceive handles the tap. FLAG_UPDATE_CURRENT with
        // the per-widget request code makes each rebind replace the previous extras, e.g. Start's
        // side becomes Finish's feedingId.
        Intent i = new Intent(ctx, FeedWidget.class).setAction(action).putExtra(extra, val);
        // Without a key no baby extra is sent, and onReceive loads the snapshot with a null key.
        if (key != null) i.putExtra("baby", key);
        rv.setOnClickPendingIntent(R.id.feed_btn,
                PendingIntent.getBroadcast(ctx, id, i,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        styleButton(ctx, rv, label, live);
    }

    /** Uppercase the first character for display. */
    public static String cap(String s) {
        // E.g. "left" becomes "Left"; an empty string is returned unchanged. The upper-casing uses
        // the default locale.
        return s.isEmpty() ? s : s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /**
     * Live (running session) gives a filled peach tile with surface-coloured text; otherwise a
     * light tile with peach ink.
     */
    public static void styleButton(Context ctx, RemoteViews rv, String label, boolean live) {
        rv.setTextViewText(R.id.feed_btn_txt, label);
        rv.setInt(R.id.feed_btn, "setBackgroundResource",
                live ? R.drawable.tile_peach_on : R.drawable.tile_peach);
        AppStore.setTextColorRes(ctx, rv, R.id.feed_btn_txt,
                live ? R.color.w_surface : R.color.w_peach_ink);
    }

    /** Broadcast intent for the live card (marked card=true). */
    public static PendingIntent buildCardIntent(int id, Context ctx, String action,
                                                 String feedingId, String side, String key) {
        Intent i = new Intent(ctx, FeedWidget.class).setAction(action)
                .putExtra("feedingId", feedingId)
                .putExtra("card", true);
        if (side != null) i.putExtra("side", side);
        if (key != null) i.putExtra("baby", key);
        // The request code is the hash of action plus id, so different actions for the same id get
        // separate PendingIntents. card=true makes onReceive report the source as "live".
        return PendingIntent.getBroadcast(ctx, (action + id).hashCode(), i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Display label for the side token "l" or "r"; empty otherwise. */
    public static String sideLabel(JSONObject s, String side) {
        // Any token other than "l" or "r", including "both", yields an empty label.
        if (s == null || side == null) return "";
        if ("l".equals(side)) return s.optString("sideL", "");
        if ("r".equals(side)) return s.optString("sideR", "");
        return "";
    }

    /** Brighten the dots: l = left only, r = right only, both = both, else none. */
    public static void updateSideDots(Context ctx, RemoteViews rv, String side) {
        // "both" lights both dots; null or any other value leaves both dim.
        boolean l = "l".equals(side) || "both".equals(side);
        boolean r = "r".equals(side) || "both".equals(side);
        rv.setInt(R.id.side_l, "setBackgroundResource", l ? R.drawable.side_dot_on : R.drawable.side_dot);
        rv.setInt(R.id.side_r, "setBackgroundResource", r ? R.drawable.side_dot_on : R.drawable.side_dot);
        AppStore.setTextColorRes(ctx, rv, R.id.side_l, l ? R.color.w_surface : R.color.w_muted);
        AppStore.setTextColorRes(ctx, rv, R.id.side_r, r ? R.color.w_surface : R.color.w_muted);
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        // The superclass handles the standard widget broadcasts first; any action other than the
        // three feed actions then returns.
        super.onReceive(ctx, intent);
        String action = intent.getAction();
        boolean start = "tech.elvedor.mybaby.START_BREAST".equals(action);
        boolean switchSide = "tech.elvedor.mybaby.SWITCH_BREAST".equals(action);
        if (!start && !switchSide && !"tech.elvedor.mybaby.FINISH_BREAST".equals(action)) return;
        long now = System.currentTimeMillis();
        String nowIso = WidgetUtils.formatIsoUtc(now);
        String key = intent.getStringExtra("baby");
        JSONObject s = AppStore.loadBabySnapshot(ctx, key);
        // Only Start and Switch use the side; Finish takes the side from the snapshot instead.
        String side = intent.getStringExtra("side");   // lowercase: l | r | both
        // Start mints a new feeding id; the other actions carry the id they act on.
        String feedingId = start ? UUID.randomUUID().toString()
                : intent.getStringExtra("feedingId");
        // A Switch or Finish without an id does nothing and records no tap.
        if (feedingId == null) return;
        // A start is ignored while a feeding is already running.
        if (start && AppStore.optNonBlankString(s, "feedNowId") != null) return;

        // Time spent in the open segment since the last resume.
        String resumedAt = AppStore.optNonBlankString(s, "feedNowResumedAt");
        // The open segment is computed with the same clamp as in buildViews.
        long runningMs = resumedAt != null ? Math.max(0, now - WidgetUtils.parseIsoTime(resumedAt)) : 0;

        JSONObject tap = AppStore.newTap();
        // Start, or an id that matches the running feedNowId, counts as fresh. A stale Switch or
        // Finish from an older button applies no snapshot edit, yet the tap is still added and the
        // task still runs.
        boolean fresh = start || feedingId.equals(AppStore.optNonBlankString(s, "feedNowId"));
        if (fresh) {
            if (switchSide) {
                // Switch: fold the open segment and continue on the new side.
                AppStore.applyEditToSnapshots(ctx, "feedNowMs", String.valueOf(s.optLong("feedNowMs", 0) + runningMs), 0, key, tap);
                if (resumedAt != null) AppStore.applyEditToSnapshots(ctx, "feedNowResumedAt", nowIso, 0, key, tap);
                AppStore.applyEditToSnapshots(ctx, "feedNowSide", side, 0, key, tap);
            } else if (start) {
                // Start: clear any planned next feeding and open a new session.
                AppStore.applyEditToSnapshots(ctx, "feedNextAt", null, 0, key, tap);
                // Start opens a session: id, side, resume and start times set to now, and a zero
                // total.
                AppStore.applyEditToSnapshots(ctx, "feedNowId", feedingId, 0, key, tap);
                AppStore.applyEditToSnapshots(ctx, "feedNowSide", side, 0, key, tap);
                AppStore.applyEditToSnapshots(ctx, "feedNowResumedAt", nowIso, 0, key, tap);
                AppStore.applyEditToSnapshots(ctx, "feedNowStartedAt", nowIso, 0, key, tap);
                AppStore.applyEditToSnapshots(ctx, "feedNowMs", "0", 0, key, tap);
            } else {
                // Finish: record the session as the last feed and clear the live fields.
                AppStore.applyEditToSnapshots(ctx, "feedNextAt", null, 0, key, tap);
                // The recorded duration includes the open segment. The side comes from the
                // session, not the intent.
                AppStore.applyEditToSnapshots(ctx, "lastFeedMs", String.valueOf(s.optLong("feedNowMs", 0) + runningMs), 0, key, tap);
                AppStore.applyEditToSnapshots(ctx, "lastFeedSide", AppStore.optNonBlankString(s, "feedNowSide"), 0, key, tap);
                AppStore.applyEditToSnapshots(ctx, "lastFeedKind", "breast", 0, key, tap);
                AppStore.applyEditToSnapshots(ctx, "lastFeedingAt", nowIso, 0, key, tap);
                AppStore.applyEditToSnapshots(ctx, "todayFeedings", null, 1, key, tap);
                // Clearing all five live fields drops buildViews back to the idle breastfeeding
                // state.
                for (String f : new String[]{"feedNowId", "feedNowSide", "feedNowResumedAt",
                        "feedNowMs", "feedNowStartedAt"}) {
                    AppStore.applyEditToSnapshots(ctx, f, null, 0, key, tap);
                }
            }
        }
        // The tap is recorded and the widgets redrawn before the async work, so the display
        // changes at once.
        AppStore.addTap(ctx, tap);
        AppStore.refreshAllWidgets(ctx);

        // The background task gets the application context, because the receiver's context is only
        // meant for the duration of onReceive. goAsync keeps the broadcast open for it.
        Context app = ctx.getApplicationContext();
        String source = intent.getBooleanExtra("card", false) ? "live" : "widget";
        Refresh.runWithTimeout(goAsync(), new WidgetActionTask(start, feedingId, side, nowIso, app, key, source, switchSide, tap));
    }

    @Override
    public final void onUpdate(Context ctx, AppWidgetManager mgr, int[] ids) {
        // The widget id itself is passed as appWidgetId to buildViews.
        for (int id : ids) {
            // Each widget id gets its own view tree; the id also selects the baby and the button
            // request codes.
            mgr.updateAppWidget(id, buildViews(ctx, id));
        }
    }

}
