/*
 * Draws a home-screen widget for feeds, sleep, diapers and walks, and handles its button taps.
 * onUpdate and onAppWidgetOptionsChanged rebuild each widget through buildRemoteViews. That method
 * reads the widget's baby id and cached JSON snapshot from AppStore, then builds a compact card or
 * the larger hub card depending on the reported height. When a session exists in the
 * "mybaby.widget" preferences, buttons broadcast back to this provider. onReceive and
 * handleHubWalk then patch the cached snapshots, store the tap and repaint every widget before
 * handing the rest of the work to a background task through goAsync and Refresh.runWithTimeout.
 */
package tech.elvedor.mybaby;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.icu.text.RelativeDateTimeFormatter;
import android.icu.util.ULocale;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

import util.Strings;

/**
 * Home-screen widget: a compact card with feed/sleep/diaper buttons for short heights, and the full
 * hub card (hero timer, feeding controls, sleep/feed/diaper/walk tiles and two extra slots) otherwise.
 * Button taps arrive as broadcasts in {@link #onReceive}.
 */
public class HomeWidget extends AppWidgetProvider {

    public static final int NONE = 0;

    /**
     * setButtonIntent puts these action strings on explicit broadcasts to this provider, and
     * onReceive dispatches on them.
     */
    public static final String ACTION_LOG_FEED = "tech.elvedor.mybaby.LOG_FEED";
    public static final String ACTION_TOGGLE_SLEEP = "tech.elvedor.mybaby.TOGGLE_SLEEP";
    public static final String ACTION_LOG_DIAPER = "tech.elvedor.mybaby.LOG_DIAPER";
    /**
     * The walk actions are matched first in onReceive and go to handleHubWalk, ahead of every
     * other check.
     */
    private static final String ACTION_HUB_START_WALK = "tech.elvedor.mybaby.HUB_START_WALK";
    private static final String ACTION_HUB_END_WALK = "tech.elvedor.mybaby.HUB_END_WALK";

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The base class routes the standard widget broadcasts to onUpdate and
        // onAppWidgetOptionsChanged. Custom actions still reach the checks below.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (ACTION_HUB_START_WALK.equals(action) || ACTION_HUB_END_WALK.equals(action)) {
            handleHubWalk(context, intent);
            return;
        }
        // Diaper taps are logged through the picker; here the widgets are only repainted.
        if (ACTION_LOG_DIAPER.equals(action)) {
            AppStore.refreshAllWidgets(context);
            return;
        }
        // Any other action stops here, including the standard broadcasts the base class has
        // already handled.
        if (!ACTION_LOG_FEED.equals(action) && !ACTION_TOGGLE_SLEEP.equals(action)) return;
        final long now = System.currentTimeMillis();
        // One timestamp serves every field written for this tap and is also passed to the task, so
        // the cached state and the background work carry the same time.
        final String at = WidgetUtils.formatIsoUtc(now);
        // The "baby" extra is absent when the button was bound without a baby id. The null is
        // passed on unchanged to the snapshot load and to every edit.
        final String wbid = intent.getStringExtra("baby");
        final JSONObject snap = AppStore.loadBabySnapshot(context, wbid);
        if (ACTION_LOG_FEED.equals(action)) {
            // Debounce a rapid double-tap: if the last feed was logged under a minute ago, drop this tap.
            String lastFeed = AppStore.optNonBlankString(snap, "lastFeedingAt");
            long lf = lastFeed != null ? WidgetUtils.parseIsoTime(lastFeed) : -1L;  // -1 when absent
            // The check needs a parsed time of zero or more, so a missing stamp never blocks the
            // tap. Example: last feed at 10:00:00 and a tap at 10:00:45 gives 45000 < 60000, so
            // the tap is dropped. A tap at 10:01:00 gives exactly 60000 and goes through. Only
            // feed taps are debounced.
            if (lf >= 0 && now - lf < 60_000L) return;
        }
        // Reuse the open session's id on waking, mint a new one on going to sleep.
        final String openSleepId = AppStore.optNonBlankString(snap, "sleepStartedAt") != null ? AppStore.optNonBlankString(snap, "sleepId") : null;
        boolean wasAsleep = openSleepId != null;
        final String sid = wasAsleep ? openSleepId : UUID.randomUUID().toString();
        // This is read before any edit is applied, so the task gets the previously closed id even
        // when this tap overwrites lastClosedSleepId.
        final String priorWakeId = AppStore.optNonBlankString(snap, "lastClosedSleepId");
        // A wake under a minute after a sleep this widget opened itself, with nothing queued, is a cancelled nap.
        final String openedSleepStartAt = AppStore.optNonBlankString(snap, "sleepStartedAt");
        // Example: sleep started at 10:00:00 and the wake tap comes at 10:00:40. The gap is 40000
        // < 60000, so nearSleep is true. The same tap at 10:01:10 is a normal wake.
        final boolean nearSleep = wasAsleep && openedSleepStartAt != null && WidgetUtils.parseIsoTime(openedSleepStartAt) >= 0 && now - WidgetUtils.parseIsoTime(openedSleepStartAt) < 60_000L;
        // This is also computed for feed taps. It only shapes the patch in the sleep branch, but
        // it is passed to the task for every action.
        final boolean napPending = nearSleep && WidgetQueue.getQueue(context.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE)).length() == 0 && getOpenedSleeps(context).contains(openSleepId);
        if (ACTION_TOGGLE_SLEEP.equals(action) && !wasAsleep) { // sleep-open only; keep the last four ids
            // getOpenedSleeps returns a fixed-size Arrays.asList view, so it is copied into an
            // ArrayList before adding.
            ArrayList<String> opened = new ArrayList<String>(getOpenedSleeps(context));
            opened.add(sid);
            // Trimming example: stored "a b c d" plus new id e gives five entries. subList(1, 5)
            // keeps "b c d e". The space separator matches the split in getOpenedSleeps.
            context.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE).edit().putString("openedSleeps", TextUtils.join(" ", opened.subList(Math.max(0, opened.size() - 4), opened.size()))).apply();
        }
        // Fold the change into the cached state right away.
        JSONObject patch = AppStore.newTap();
        if (ACTION_LOG_FEED.equals(action)) {
            AppStore.applyEditToSnapshots(context, "lastFeedingAt", at, 0, wbid, patch);
            // Passing null clears the next-feed time. The compact third row then drops its feed
            // countdown until a new time is cached.
            AppStore.applyEditToSnapshots(context, "feedNextAt", null, 0, wbid, patch);
            AppStore.applyEditToSnapshots(context, "todayFeedings", null, 1, wbid, patch);  // +1
        } else {
            // Going to sleep writes the new id and the start time. Waking writes null to both, so
            // slp reads false on the next render.
            AppStore.applyEditToSnapshots(context, "sleepId", wasAsleep ? null : sid, 0, wbid, patch);
            AppStore.applyEditToSnapshots(context, "sleepStartedAt", wasAsleep ? null : at, 0, wbid, patch);
            // A cancelled nap writes no end.
            if (wasAsleep && !napPending) {
                // Closing writes the end time and records this session as the last closed one.
                // Skipping this for a cancelled nap keeps the previous wake time on the compact
                // "woke at" row.
                AppStore.applyEditToSnapshots(context, "sleepEndedAt", at, 0, wbid, patch);
                AppStore.applyEditToSnapshots(context, "lastClosedSleepId", sid, 0, wbid, patch);
            }
        }
        // The snapshot is patched before the repaint, so the refreshed views already show the tap
        // while the background task is still running.
        AppStore.addTap(context, patch);
        AppStore.refreshAllWidgets(context);
        // Only sleep toggles ask for the card refresh. Feed taps rely on the widget repaint alone.
        if (ACTION_TOGGLE_SLEEP.equals(action)) AppStore.refreshCardIfBackgrounded(context);
        // The rest of the work runs off the main thread.
        final Context sleepCtx = context.getApplicationContext();
        // goAsync has to be called inside onReceive. Its PendingResult is passed to runWithTimeout
        // together with the task, which carries every value captured above.
        Refresh.runWithTimeout(goAsync(), new WidgetActionTask(action, sleepCtx, at, wbid, napPending, sid, wasAsleep, priorWakeId, patch));
    }

    // Start or end a walk from the hub card.
    private void handleHubWalk(Context context, Intent intent) {
        // goAsync is called before any check, so every exit below must call pr.finish(), and each
        // early return does.
        final BroadcastReceiver.PendingResult pr = goAsync();
        final String wbid = intent.getStringExtra("baby");
        final JSONObject s = AppStore.loadBabySnapshot(context, wbid);
        boolean end = ACTION_HUB_END_WALK.equals(intent.getAction());
        final String openWalk = AppStore.optNonBlankString(s, "walkId");
        // A start tap is refused while a walk is already open. An end tap goes on to the id check
        // below.
        if (s == null || WidgetQueue.loadSession(context.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE)) == null || (!end && openWalk != null)) { pr.finish(); return; } // no state, no session, or a walk is already going
        if (end) {
            String tapped = intent.getStringExtra("walkId");
            // The tapped id comes from the button's extras. Requiring it to equal the snapshot's
            // open walk stops a button from an older render from closing a different walk.
            if (tapped == null || !tapped.equals(openWalk)) { pr.finish(); return; }     // tap for a walk that is no longer open
        }
        final long now = System.currentTimeMillis();
        final String wAt = AppStore.optNonBlankString(s, "walkStartedAt");
        // The value is -1 when no start is stored. It is passed to the task together with now.
        final long walkStartedMs = wAt != null ? WidgetUtils.parseIsoTime(wAt) : -1L;
        if (end && walkStartedMs < 0) { pr.finish(); return; }      // ending a walk with no start
        // An end reuses the open id so the close targets the same walk. A start mints a fresh
        // UUID.
        final String newWalkId = end ? openWalk : UUID.randomUUID().toString();
        // close → clear both; open → the new id + start time.
        JSONObject patch = AppStore.newTap();
        AppStore.applyEditToSnapshots(context, "walkId", end ? null : newWalkId, 0, wbid, patch);
        // Example: a start writes a new UUID and the current UTC time. An end writes null to both
        // fields, which the hub reads as no open walk.
        AppStore.applyEditToSnapshots(context, "walkStartedAt", end ? null : WidgetUtils.formatIsoUtc(now), 0, wbid, patch);
        AppStore.addTap(context, patch);
        AppStore.refreshAllWidgets(context);
        final Context hubCtx = context.getApplicationContext();
        // The PendingResult taken at the top is reused here, so no second goAsync call is made.
        Refresh.runWithTimeout(pr, new WalkToggleTask(end, walkStartedMs, now, newWalkId, hubCtx, wbid, patch));
    }

    /** Ids of sleeps opened from the widget (space-separated, at most four). */
    public static List<String> getOpenedSleeps(Context c) {
        String opened = c.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE).getString("openedSleeps", "");
        // The empty check matters because "".split(" ") returns one empty string, which would
        // count as one opened id. The returned list is fixed-size.
        return Arrays.asList(opened.isEmpty() ? new String[0] : opened.split(" "));
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager mgr, int appWidgetId, Bundle config) {
        // A resize can move the height across the compact threshold, so the whole card is rebuilt
        // rather than patched.
        mgr.updateAppWidget(appWidgetId, buildRemoteViews(context, appWidgetId));
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
        // Each id is built on its own, reading its own baby id and per-widget preferences.
        for (int id : ids) mgr.updateAppWidget(id, buildRemoteViews(context, id));
    }

    /** Builds the card for one widget id: compact below 330 of reported min height, the hub card otherwise. */
    public static RemoteViews buildRemoteViews(Context context, int appWidgetId) {
        Bundle opts = AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId);
        int minHeight = opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0);
        // A missing height option reads as 0 and falls to the hub card. Example: 200 selects
        // compact, while 330 and above select the hub.
        if (minHeight != 0 && minHeight < 330) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.home_widget);
            String wbid = AppStore.loadBabyId(context, appWidgetId);
            JSONObject s = AppStore.loadBabySnapshot(context, wbid);
            // With no snapshot, the time rows fall back to a plain dash.
            final String dash = s != null ? s.optString("emptyLabel", "—") : "—";
            AppStore.updateTimeView(context, rv, s, "lastFeedingAt", "feedLabel", dash, R.id.feed_label, R.id.feed_time);
            // Sleep row tracks the live phase: asleep since / woke at.
            final boolean slp = AppStore.optNonBlankString(s, "sleepStartedAt") != null;
            // While asleep the row shows the sleep start with sleepLabel. While awake it shows the
            // sleep end with wokeLabel.
            AppStore.updateTimeView(context, rv, s, slp ? "sleepStartedAt" : "sleepEndedAt", slp ? "sleepLabel" : "wokeLabel",
                    dash, R.id.sleep_label, R.id.sleep_time);
            // The per-widget pick defaults to "auto". updateThirdRow removes that value, which
            // leaves only the built-in stage order.
            String third = AppStore.widgetPrefs(context).getString("third:" + appWidgetId, "auto");
            updateThirdRow(context, rv, s, third, dash);
            String wn = AppStore.optNonBlankString(s, "babyName");
            rv.setViewVisibility(R.id.baby_name, wn == null ? View.GONE : View.VISIBLE);
            if (wn != null) rv.setTextViewText(R.id.baby_name, wn);
            updateSummary(rv, s);
            Intent app = new Intent(context, MainActivity.class);
            // Without a baby id the intent carries no action or data and simply launches
            // MainActivity.
            if (wbid != null) app.setAction(Intent.ACTION_VIEW).setData(Uri.parse("mybaby://open/?baby=" + Uri.encode(wbid)));
            // Request codes are spaced ten per widget so each PendingIntent stays distinct.
            // Example: widget 7 uses 70 for the root and 71, 72 and 73 for the feed, sleep and
            // diaper buttons.
            final int B = appWidgetId * 10;
            rv.setOnClickPendingIntent(R.id.root, PendingIntent.getActivity(context, B, app, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // with a session the buttons act in place, otherwise they open the app
            final boolean pending = WidgetQueue.loadSession(context.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE)) != null;
            // The feed button always passes false here, so in this layout it always opens the
            // app's feeding screen.
            setButtonIntent(context, rv, R.id.feed_btn, B + 1, ACTION_LOG_FEED, false, "feeding", wbid);
            // Sleep and diaper act in place only when a session exists. Without one they open the
            // app at "sleep" or "diaper".
            setButtonIntent(context, rv, R.id.sleep_btn, B + 2, ACTION_TOGGLE_SLEEP, pending, "sleep", wbid);
            setButtonIntent(context, rv, R.id.diaper_btn, B + 3, ACTION_LOG_DIAPER, pending, "diaper", wbid);
            // The same view id is passed as both background and tint target. The chip turns on
            // while asleep.
            setButtonStyle(context, rv, R.id.sleep_btn, R.id.sleep_btn, slp, R.drawable.chip_lav_on, R.drawable.chip_lav, R.color.w_lav_ink);
            // For three seconds after a diaper is logged, the chip shows its on state and the
            // check icon replaces the diaper icon.
            final boolean flash = isDiaperFlashing(s);
            setButtonStyle(context, rv, R.id.diaper_btn, R.id.diaper_btn, flash, R.drawable.chip_mint_on, R.drawable.chip_mint, R.color.w_mint_ink);
            rv.setImageViewResource(R.id.diaper_btn, flash ? R.drawable.ic_w_check : R.drawable.ic_w_diaper);
            return rv;
        }
        // The hub card is used for larger heights and when no height is reported.
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.home_hub_widget);
        final String wbid = AppStore.loadBabyId(context, appWidgetId);
        final JSONObject s = AppStore.loadBabySnapshot(context, wbid);
        final String bbid = WidgetUtils.hubLabelOr(s, "babyId", "");
        // When the widget has no baby id of its own, the snapshot's babyId is used instead. An
        // empty value becomes null, so actions then open the app without a baby.
        final String cbid = wbid != null ? wbid : (bbid.isEmpty() ? null : bbid);
        // Right-to-left layout for Arabic and Hebrew.
        final String lang = AppStore.optNonBlankString(s, "lang") != null ? AppStore.optNonBlankString(s, "lang") : "";
        // The direction comes from the snapshot's language, not from the device locale.
        rv.setInt(R.id.root, "setLayoutDirection", "ar".equals(lang) || "he".equals(lang) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        // with state and a session the buttons act in place, otherwise they open the app
        final boolean pending = s != null && WidgetQueue.loadSession(context.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE)) != null;
        final boolean slp = AppStore.optNonBlankString(s, "sleepStartedAt") != null;
        final boolean fOpen = AppStore.optNonBlankString(s, "feedNowId") != null;
        // The hero uses the peach background while a feed is open and lavender otherwise.
        rv.setInt(R.id.h_hero, "setBackgroundResource", fOpen ? R.drawable.hub_peach : R.drawable.hub_lav);
        // per-widget feed-mode override
        final String milkMode = context.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE).getString(WidgetUtils.hubKey(appWidgetId, "milk"), "auto");
        // breast only when breastOn and the widget is not pinned to bottle
        final boolean nursing = "breast".equals(s != null && s.optBoolean("breastOn") && !"bottle".equals(milkMode) ? "breast" : "bottle");
        final long now = System.currentTimeMillis();
        // Thirty-two codes per widget cover every offset used below: 0 root, 1 to 4 tiles, 5 and 6
        // extras, 9 settings, 10 finish and 11 switch. Example: widget 3 uses 96 to 107.
        final int B = appWidgetId * 32;
        // large font scale: icons and extra sub-lines are hidden below
        final boolean xl = context.getResources().getConfiguration().fontScale > 1.15f;
        // The size is in dip, which ignores the font scale, so the hero timer stays at 26 even on
        // large-font devices.
        rv.setTextViewTextSize(R.id.h_time, android.util.TypedValue.COMPLEX_UNIT_DIP, 26f);
        rv.setTextViewText(R.id.h_name, WidgetUtils.hubLabelOr(s, "baby", WidgetUtils.hubLabel(context, "title", R.string.widget_hub, s)));
        final String ageTxt = AppStore.optNonBlankString(s, "ageText");
        rv.setTextViewText(R.id.h_age, ageTxt != null ? ageTxt : "");
        final String feedingNow = AppStore.optNonBlankString(s, "feedingNowLabel") != null ? AppStore.optNonBlankString(s, "feedingNowLabel") : "";
        String title = WidgetUtils.hubLabelOr(s, "feeding", feedingNow);
        // pause folds into the feeding title
        final String pausedL = WidgetUtils.hubLabelOr(s, "paused", "");
        final boolean pausedNow = fOpen && AppStore.optNonBlankString(s, "feedNowResumedAt") == null && !pausedL.isEmpty();
        if (pausedNow) title = Strings.concat(title, " · ", pausedL);
        if (fOpen && !WidgetUtils.sideLabel(s, AppStore.optNonBlankString(s, "feedNowSide")).isEmpty()) title += " · " + WidgetUtils.sideLabel(s, AppStore.optNonBlankString(s, "feedNowSide"));
        // This line replaces the title built above whenever no feed is open or no snapshot exists.
        // The pause and side parts therefore only survive during an open feed.
        if (s == null) title = context.getString(R.string.hub_empty); else if (!fOpen) title = slp ? (AppStore.optNonBlankString(s, "asleepLabel") != null ? AppStore.optNonBlankString(s, "asleepLabel") : "") : WidgetUtils.hubLabel(context, "awake", R.string.short_sleep, s);
        rv.setTextViewText(R.id.h_title, title);
        if (fOpen) {
            final String resumedAt = AppStore.optNonBlankString(s, "feedNowResumedAt");
            final long resumedMs = resumedAt != null ? WidgetUtils.parseIsoTime(resumedAt) : -1L;
            // s cannot be null here, because fOpen needs a non-blank feedNowId from it.
            final long basePrior = s != null ? s.optLong("feedNowMs") : 0;   // closed segments
            // runs only while resumed; clamped against clock skew
            final long running = resumedMs >= 0 ? Math.max(0, now - resumedMs) : 0;
            final long elapsed = basePrior + running;
            // Chronometer bases use the elapsedRealtime clock. Example: 300000 ms of closed
            // segments plus a resume 2 minutes ago gives 420000, so the timer shows 7:00 and
            // counts up. While paused the running part is 0, and the timer stays stopped at 5:00.
            rv.setChronometer(R.id.h_time, SystemClock.elapsedRealtime() - elapsed, null, resumedMs >= 0);
            rv.setTextViewText(R.id.h_sub, WidgetUtils.sideLabel(s, AppStore.optNonBlankString(s, "feedNowSide")));
        } else {
            // idle: live clock from sleep start (asleep) or sleep end (awake)
            final String anchor = AppStore.optNonBlankString(s, slp ? "sleepStartedAt" : "sleepEndedAt");
            final long anchorMs = anchor != null ? WidgetUtils.parseIsoTime(anchor) : -1L;
            final long running = anchorMs >= 0 ? Math.max(0, now - anchorMs) : 0;
            // Asleep counts from the sleep start and awake counts from the sleep end. A missing or
            // unparseable anchor leaves the timer stopped.
            rv.setChronometer(R.id.h_time, SystemClock.elapsedRealtime() - running, null, anchorMs >= 0);
            // setElapsedChronometer runs after setChronometer, so the empty label replaces the stopped timer.
            if (anchorMs < 0) {
                // no anchor: show the empty label instead of a timer
                final String emptyLabel = AppStore.optNonBlankString(s, "emptyLabel"); AppStore.setElapsedChronometer(context, rv, R.id.h_time, emptyLabel != null ? emptyLabel : "—", false);
            }
            // The window from bedWindow takes priority. The usual wake time is used only when
            // there is no window.
            final long wake = AppStore.usualWakeTime(s);
            final long[] blocks = AppStore.bedWindow(s);
            String sub;
            if (blocks != null) {
                sub = AppStore.bedRangeLabel(context, s, blocks, now, true);
                // Only the first character is upper-cased, with the root locale, so the result
                // does not depend on the device language.
                if (!sub.isEmpty()) sub = sub.substring(0, 1).toUpperCase(Locale.ROOT) + sub.substring(1);
            } else if (wake > 0) {
                // countdown to the next sleep, or the overdue label once it has passed
                sub = now < wake ? (AppStore.optNonBlankString(s, "nextSleepLabel") != null ? AppStore.optNonBlankString(s, "nextSleepLabel") : "") + " · " + AppStore.durationLabel(s, wake - now) : (AppStore.optNonBlankString(s, "overdueLabel") != null ? AppStore.optNonBlankString(s, "overdueLabel") : "");
            } else {
                sub = "";
            }
            rv.setTextViewText(R.id.h_sub, sub);
            // repaint at the next window boundary
            if (blocks != null) for (long b : blocks) if (b > now) { Refresh.scheduleAlarm(context, b, 21); break; }
        }
        // feeding controls only while a feed is open
        rv.setViewVisibility(R.id.h_controls, fOpen ? View.VISIBLE : View.GONE);
        final String fFin = AppStore.optNonBlankString(s, "finishLabel");
        rv.setTextViewText(R.id.h_finish, fFin != null ? fFin : "");
        rv.setTextViewText(R.id.h_switch, WidgetUtils.hubLabel(context, "switch", R.string.hub_breast, s));
        // Finish and switch act in place only while a feed is open, a session exists and the feed
        // is not marked as queued. Otherwise both open the app's feeding screen.
        if (fOpen && pending && !s.optBoolean("feedNowQueued", false)) {
            rv.setOnClickPendingIntent(R.id.h_finish, WidgetUtils.buildFeedPendingIntent(B + 10, context, "tech.elvedor.mybaby.FINISH_BREAST", AppStore.optNonBlankString(s, "feedNowId"), null, cbid));
            // switch goes to the other side
            final String otherSide = "l".equals(AppStore.optNonBlankString(s, "feedNowSide")) ? "r" : ("r".equals(AppStore.optNonBlankString(s, "feedNowSide")) ? "l" : null);
            if (otherSide != null) rv.setOnClickPendingIntent(R.id.h_switch, WidgetUtils.buildFeedPendingIntent(B + 11, context, "tech.elvedor.mybaby.SWITCH_BREAST", AppStore.optNonBlankString(s, "feedNowId"), otherSide, cbid));
            else WidgetUtils.bindOpenAction(context, rv, R.id.h_switch, B + 11, "feeding", cbid);
        } else { WidgetUtils.bindOpenAction(context, rv, R.id.h_finish, B + 10, "feeding", cbid); WidgetUtils.bindOpenAction(context, rv, R.id.h_switch, B + 11, "feeding", cbid); }
        // SLEEP
        final String sleepWord = slp ? (AppStore.optNonBlankString(s, "wokeLabel") != null ? AppStore.optNonBlankString(s, "wokeLabel") : "") : WidgetUtils.hubLabel(context, "sleep", R.string.short_sleep, s);
        WidgetUtils.setTextAndVisibility(rv, R.id.h_sleep_label, R.id.h_sleep_sub, sleepWord, "");
        setButtonIntent(context, rv, R.id.h_sleep, B + 1, ACTION_TOGGLE_SLEEP, pending, "sleep", cbid);
        // FEED — the next side is the other one from the last feed; none without a known last side.
        String nextSide = null;
        // The next side is the opposite of the last one: "l" gives "r" and "r" gives "l". A
        // missing or other value leaves it null, which later blocks the in-place start.
        if ("l".equals(AppStore.optNonBlankString(s, "lastFeedSide"))) nextSide = "r"; else if (!"r".equals(AppStore.optNonBlankString(s, "lastFeedSide"))) nextSide = null; else nextSide = "l";
        String feedParts = WidgetUtils.formatRelativeTime(context, s, AppStore.optNonBlankString(s, "lastFeedingAt"), now, xl);
        final String sideShown = WidgetUtils.sideLabel(s, fOpen ? AppStore.optNonBlankString(s, "feedNowSide") : nextSide);
        final String feedWord = nursing ? WidgetUtils.hubLabelOr(s, "feeding", WidgetUtils.hubLabel(context, "breast", R.string.hub_breast, s)) : WidgetUtils.hubLabel(context, "bottle", R.string.hub_bottle, s);
        // breast: side (large font) or side over the stamp; bottle: stamp or "↗"
        if (nursing) {
            // Example for breast with side "R" and stamp "2h": a large font shows just "R", and a
            // normal font shows "R", a newline and "2h". For bottle with no stamp, the arrow is
            // shown.
            if (xl) { if (!sideShown.isEmpty()) feedParts = sideShown; }
            else if (!sideShown.isEmpty()) feedParts = feedParts.isEmpty() ? sideShown : Strings.concat(sideShown, "\n", feedParts);
        } else if (feedParts.isEmpty()) feedParts = "↗";
        WidgetUtils.setTextAndVisibility(rv, R.id.h_feed_label, R.id.h_feed_sub, feedWord, feedParts);
        // Starting a breast feed in place needs nursing, a session, no open feed and a known next
        // side. Every other case opens the app, in bottle mode for bottle.
        if (nursing && pending && !fOpen && nextSide != null) rv.setOnClickPendingIntent(R.id.h_feed, WidgetUtils.buildFeedPendingIntent(B + 2, context, "tech.elvedor.mybaby.START_BREAST", null, nextSide, cbid));
        else WidgetUtils.bindOpenAction(context, rv, R.id.h_feed, B + 2, nursing ? "feeding" : "feeding?mode=bottle", cbid);
        // DIAPER
        final String dWordRaw = AppStore.optNonBlankString(s, "diaperLabel");
        final String dWord = dWordRaw != null ? dWordRaw : context.getString(R.string.short_diaper);
        // The "lastAt" object holds per-kind stamps. A missing snapshot or a missing object both
        // end up as an empty relative time.
        final String dAt = AppStore.optNonBlankString(s != null ? s.optJSONObject("lastAt") : null, "diaper");
        final String dPart = WidgetUtils.formatRelativeTime(context, s, dAt, now, xl);
        // The arrow fills the sub-line when no diaper stamp exists.
        WidgetUtils.setTextAndVisibility(rv, R.id.h_diaper_label, R.id.h_diaper_sub, dWord, dPart.isEmpty() ? "↗" : dPart);
        final boolean hubFlash = isDiaperFlashing(s);
        rv.setImageViewResource(R.id.h_diaper_icon, hubFlash ? R.drawable.ic_w_check : R.drawable.ic_w_diaper);
        setButtonIntent(context, rv, R.id.h_diaper, B + 3, ACTION_LOG_DIAPER, pending, "diaper", cbid);
        // WALK — a live timer while a walk is open
        final boolean walkOpen = AppStore.optNonBlankString(s, "walkId") != null;
        rv.setImageViewResource(R.id.h_walk_icon, R.drawable.ic_w_stroller);
        final String wTxt = walkOpen ? WidgetUtils.hubLabel(context, "back", R.string.widget_walk, s) : WidgetUtils.hubLabel(context, "walk", R.string.widget_walk, s);
        WidgetUtils.setTextAndVisibility(rv, R.id.h_walk_label, R.id.h_walk_sub, wTxt, "");
        final String walkAt = AppStore.optNonBlankString(s, "walkStartedAt");
        final long walkStartMs = walkAt != null ? WidgetUtils.parseIsoTime(walkAt) : -1L;
        // The walk timer runs only when an id exists and its start parses. An open walk with a bad
        // start shows a stopped timer.
        final boolean open = walkOpen && walkStartMs >= 0;
        final long walkBase = open ? Math.max(0, now - walkStartMs) : 0;
        rv.setChronometer(R.id.h_walk_sub, SystemClock.elapsedRealtime() - walkBase, null, open);
        // Visibility is forced on for an open walk because setTextAndVisibility was given an empty
        // sub-text above.
        if (open) rv.setViewVisibility(R.id.h_walk_sub, View.VISIBLE);
        // an idle walk shows the stamp of the last one
        String wNote = "";
        if (!walkOpen) {
            final String wLast = AppStore.optNonBlankString(s != null ? s.optJSONObject("lastAt") : null, "walk");
            wNote = WidgetUtils.formatRelativeTime(context, s, wLast, now, xl);
        }
        // When the walk is idle and a last-walk stamp exists, the static text replaces the
        // chronometer in the same view.
        if (!wNote.isEmpty()) AppStore.setElapsedChronometer(context, rv, R.id.h_walk_sub, wNote, false);
        WidgetUtils.bindWalkButton(context, rv, R.id.h_walk, B + 4, String.valueOf(appWidgetId), s, cbid, pending);
        // two extra slots, chosen per widget
        final String k1 = context.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE).getString(WidgetUtils.hubKey(appWidgetId, "first"), "sounds"), k2 = context.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE).getString(WidgetUtils.hubKey(appWidgetId, "second"), "health");
        // The loop below reads indexes 0 and 1, so the resolved array needs at least two entries.
        final String[] hubSlots = AppStore.resolveSections(k1, k2);
        final int slotLv[]={R.id.h_extra0_label, R.id.h_extra1_label}, slotSub[]={R.id.h_extra0_sub, R.id.h_extra1_sub}, slotRow[]={R.id.h_extra0, R.id.h_extra1}, slotIcon[]={R.id.h_extra0_icon, R.id.h_extra1_icon};
        for (int i = 0; i < 2; i++) {
            // findHubStyle returns a pair: index 0 is the label resource and index 1 the icon. The
            // sub-line is the relative time of that section's stamp in "lastAt".
            WidgetUtils.setTextAndVisibility(rv, slotLv[i], slotSub[i], WidgetUtils.hubLabel(context, hubSlots[i], WidgetUtils.findHubStyle(hubSlots[i])[0], s), WidgetUtils.formatRelativeTime(context, s, AppStore.optNonBlankString(s != null ? s.optJSONObject("lastAt") : null, hubSlots[i]), now, xl));
            rv.setImageViewResource(slotIcon[i], WidgetUtils.findHubStyle(hubSlots[i])[1]);
            // The extra slots use request codes B + 5 and B + 6.
            WidgetUtils.bindOpenAction(context, rv, slotRow[i], B + 5 + i, hubSlots[i], cbid);
        }
        updateSummary(rv, s);
        // large font: hide the tile icons
        final int hubIcons[]={R.id.h_sleep_icon, R.id.h_feed_icon, R.id.h_diaper_icon, R.id.h_walk_icon, R.id.h_extra0_icon, R.id.h_extra1_icon};
        for (int icon:hubIcons) rv.setViewVisibility(icon, xl ? View.GONE : View.VISIBLE);
        if (xl) { rv.setViewVisibility(R.id.h_extra0_sub, View.GONE); rv.setViewVisibility(R.id.h_extra1_sub, View.GONE); }
        // While a feed is open, the hero sub-line and the feed tile's sub-line are hidden, because
        // the side already appears in the title.
        rv.setViewVisibility(R.id.h_sub, fOpen ? View.GONE : View.VISIBLE);
        if (fOpen) rv.setViewVisibility(R.id.h_feed_sub, View.GONE);
        // The root opens the app with an empty kind. The child tiles keep the actions bound above.
        WidgetUtils.bindOpenAction(context, rv, R.id.root, B, "", cbid);
        // gear in the header → the widget's baby picker
        rv.setOnClickPendingIntent(R.id.h_settings, PendingIntent.getActivity(context, B + 9,
                new Intent(context, BabyPickerActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return rv;
    }

    /** True for three seconds after a diaper was logged. */
    public static boolean isDiaperFlashing(JSONObject s) {
        String ps = AppStore.optNonBlankString(s, "flashDiaper");
        // The comparison is strict. A diaper logged 1.5 s ago flashes, while one logged exactly 3
        // s ago does not.
        return ps != null && System.currentTimeMillis() - WidgetUtils.parseIsoTime(ps) < 3000L;
    }

    /**
     * Fills the three counters for today. The row is hidden when there is no snapshot or all
     * counts are zero.
     */
    public static void updateSummary(RemoteViews rv, JSONObject s) {
        if (s == null) { rv.setViewVisibility(R.id.summary, View.GONE); return; }
        final int feeds = s.optInt("todayFeedings", 0);
        final long sleepMs = s.optLong("todaySleepMs", 0);
        final int diapers = s.optInt("todayDiapers", 0);
        if (feeds == 0 && diapers == 0 && sleepMs == 0) { rv.setViewVisibility(R.id.summary, View.GONE); return; }
        rv.setViewVisibility(R.id.summary, View.VISIBLE);
        rv.setTextViewText(R.id.sum_feed, String.valueOf(feeds));
        // Sleep under a minute shows "0" rather than a duration label. Example: 45000 ms shows
        // "0", and 5400000 ms goes through durationLabel.
        rv.setTextViewText(R.id.sum_sleep, sleepMs < 60000L ? "0" : AppStore.durationLabel(s, sleepMs));
        rv.setTextViewText(R.id.sum_diaper, String.valueOf(diapers));
    }

    /** Compact widget's bottom row: the first stage in priority order that has something to show. */
    public static void updateThirdRow(Context context, RemoteViews rv, JSONObject s, String third, String dash) {
        final long now = System.currentTimeMillis();
        // The label view is reset to visible on each render, because setThirdLabel may have hidden
        // it on an earlier pass.
        rv.setViewVisibility(R.id.third_label, View.VISIBLE);
        boolean shown = false; // first stage that shows wins
        // Insertion order decides priority, and adding an existing stage keeps its first position.
        // Example: with "auto", an open walk and an overdue feed, the order becomes walk, feed,
        // nextSleep, due, leap, weight, age.
        final Set<String> stages = new LinkedHashSet<>();
        stages.add(third); // the user's pick comes first
        if (AppStore.optNonBlankString(s, "walkStartedAt") != null) stages.add("walk");
        // a dose due within the hour
        final long dDue = AppStore.optTimeMs(s, "doseAt");
        // Example: a dose due in 30 minutes is added. One due in 90 minutes is not, and since no
        // later line adds "dose", it then shows only if it is the user's pick.
        if (dDue > now && (dDue - now) <= 3600000) stages.add("dose");
        final long fNext = AppStore.optTimeMs(s, "feedNextAt");
        // A feed time that has already passed jumps ahead of the next sleep.
        if (fNext >= 0 && fNext <= now) stages.add("feed");
        // a feed due before the next sleep goes ahead of it
        final long[] window = AppStore.bedWindow(s);
        final long nextSleep = window != null ? window[0] : AppStore.usualWakeTime(s);
        if (nextSleep > 0 && fNext >= 0 && fNext < nextSleep) stages.add("feed");
        stages.add("nextSleep");
        stages.add("feed");
        for (final String extra : new String[]{"due", "leap", "weight", "age"}) stages.add(extra);
        // Removing "auto" here means an "auto" pick never becomes a stage, and the built-in order
        // applies.
        stages.remove("auto");
        for (final String stage : stages) {
            // With no snapshot every stage is skipped, shown stays false, and the row is hidden.
            if (s == null) continue;
            switch (stage) {
                case "nextSleep": {
                    final long[] ns = AppStore.bedWindow(s);
                    if (ns != null) {
                        rv.setImageViewResource(R.id.third_icon, R.drawable.ic_w_clock);
                        // highlighted once the window's second boundary has passed
                        setThirdLabel(context, rv, s.optString("nextSleepLabel", ""),
                                AppStore.bedRangeLabel(context, s, ns, now, false), now >= ns[1]);
                        for (long b : ns) if (b > now) { Refresh.scheduleAlarm(context, b, 21); break; }
                        shown = true;
                    } else {
                        // countdown until the next sleep, overdue label once it has passed
                        final long wake = AppStore.usualWakeTime(s);
                        if (wake > 0) {
                            rv.setImageViewResource(R.id.third_icon, R.drawable.ic_w_clock);
                            rv.setTextViewText(R.id.third_label, s.optString("nextSleepLabel", ""));
                            // The remaining time uses a fresh clock reading, while the alarm check
                            // below uses the now captured at the top.
                            final long left = wake - System.currentTimeMillis();
                            if (left <= 0) {
                                AppStore.setElapsedChronometer(context, rv, R.id.third_time, s.optString("overdueLabel", ""), true);
                            } else AppStore.setElapsedChronometer(context, rv, R.id.third_time, AppStore.inLabel(s, left), false);
                            if (wake > now) Refresh.scheduleAlarm(context, wake, 21);
                            shown = true;
                        }
                    }
                    break;
                }
                case "feed": { // next-feed countdown, highlighted once due
                    final long fAt = AppStore.optTimeMs(s, "feedNextAt");
                    if (fAt >= 0) {
                        rv.setImageViewResource(R.id.third_icon, R.drawable.ic_w_bottle);
                        setThirdLabel(context, rv, s.optString("feedLabel", ""),
                                fAt > now ? AppStore.inLabel(s, fAt - now) : AppStore.feedLabel(s), fAt <= now);
                        shown = true;
                    }
                    break;
                }
                case "walk": { // a walk is in progress
                    final long wAt = AppStore.optTimeMs(s, "walkStartedAt");
                    if (wAt >= 0) {
                        rv.setImageViewResource(R.id.third_icon, R.drawable.ic_w_feet);
                        // The walk stage shows a static duration label that is not active, unlike
                        // the hub's live chronometer.
                        setThirdLabel(context, rv, s.optString("walkLabel", ""), AppStore.durationLabel(s, Math.max(0, now - wAt)), false);
                        shown = true;
                    }
                    break;
                }
                case "age": { // baby's age text
                    final String age = AppStore.optNonBlankString(s, "ageText");
                    if (age != null) { rv.setImageViewResource(R.id.third_icon, R.drawable.ic_w_baby); setThirdLabel(context, rv, "", age, false); shown = true; }
                    break;
                }
                case "weight": { // centile or last weight
                    final String centile = AppStore.optNonBlankString(s, "weightCentile");
                    // The weight stage needs a last weight time. It prefers the centile text and
                    // otherwise shows the time since the last weighing.
                    if (AppStore.optNonBlankString(s, "lastWeightAt") != null) {
                        rv.setImageViewResource(R.id.third_icon, R.drawable.ic_w_scale);
                        if (centile != null) { setThirdLabel(context, rv, s.optString("weightLabel", ""), centile, false); shown = true; }
                        else { AppStore.updateTimeView(context, rv, s, "lastWeightAt", "weightLabel", dash, R.id.third_label, R.id.third_time); shown = true; }
                    }
                    break;
                }
                case "dose": { // dose countdown
                    final long dAt = AppStore.optTimeMs(s, "doseAt");
                    if (dAt > now) {
                        rv.setImageViewResource(R.id.third_icon, R.drawable.ic_w_pill);
                        final String doseMed = AppStore.optNonBlankString(s, "doseMed");
                        setThirdLabel(context, rv, doseMed != null ? doseMed : "", AppStore.inLabel(s, dAt - now), false);
                        shown = true;
                    }
                    break;
                }
                case "due": { // due date as a relative day/week/month phrase
                    final String dAt = AppStore.optNonBlankString(s, "dueAt"), dKind = AppStore.optNonBlankString(s, "dueKind");
                    int icon = 0;
                    // An unknown or missing kind leaves the icon at 0, which skips the stage.
                    if (dKind != null) switch (dKind) { case "visit": icon = R.drawable.ic_w_stethoscope; break; case "shot": icon = R.drawable.ic_w_syringe; break; case "height": icon = R.drawable.ic_w_ruler; break; case "weight": icon = R.drawable.ic_w_scale; break; }
                    if (dAt != null && icon != 0) {
                        rv.setImageViewResource(R.id.third_icon, icon);
                        long due = WidgetUtils.parseIsoTime(dAt);
                        Calendar dd = Calendar.getInstance(); dd.setTimeInMillis(due);
                        Calendar td = Calendar.getInstance();
                        for (Calendar c : new Calendar[]{dd, td}) { c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0); }
                        // Both times are moved to midnight, and rounding absorbs 23- or 25-hour
                        // days. Example: due tomorrow at 09:00 gives 1, which reads as the next
                        // day.
                        long dueDays = Math.round((dd.getTimeInMillis() - td.getTimeInMillis()) / 86400000.0);
                        // The formatter uses the snapshot's locale and falls back to "ru" when
                        // none is stored.
                        RelativeDateTimeFormatter fmt = RelativeDateTimeFormatter.getInstance(ULocale.forLanguageTag(s.optString("locale", "ru")));
                        // Zero or negative days read as today. Example: 10 reads as 10 days. 20
                        // gives 20 / 7 = 2 weeks through integer division. 45 gives round(1.48) =
                        // 1 month.
                        String label = dueDays <= 0 ? fmt.format(RelativeDateTimeFormatter.Direction.THIS, RelativeDateTimeFormatter.AbsoluteUnit.DAY)
                                : dueDays == 1 ? fmt.format(RelativeDateTimeFormatter.Direction.NEXT, RelativeDateTimeFormatter.AbsoluteUnit.DAY)
                                : dueDays < 14 ? fmt.format(dueDays, RelativeDateTimeFormatter.Direction.NEXT, RelativeDateTimeFormatter.RelativeUnit.DAYS)
                                : dueDays < 28 ? fmt.format(dueDays / 7, RelativeDateTimeFormatter.Direction.NEXT, RelativeDateTimeFormatter.RelativeUnit.WEEKS)
                                : fmt.format(Math.round(dueDays / 30.4), RelativeDateTimeFormatter.Direction.NEXT, RelativeDateTimeFormatter.RelativeUnit.MONTHS);
                        setThirdLabel(context, rv, "", label, false);
                        shown = true;
                    }
                    break;
                }
                case "leap": { // current leap
                    final String leap = AppStore.optNonBlankString(s, "leapName");
                    if (leap != null) { rv.setImageViewResource(R.id.third_icon, R.drawable.ic_w_baby); setThirdLabel(context, rv, s.optString("leapLabel", ""), leap, false); shown = true; }
                    break;
                }
            }
            // The first stage that produced a row ends the loop, so lower stages never overwrite
            // it.
            if (shown) break;
        }
        // The whole row is hidden when no stage had anything to show.
        rv.setViewVisibility(R.id.third_row, shown ? View.VISIBLE : View.GONE);
    }

    /** Third-row label and time; an empty label hides the label view. */
    public static void setThirdLabel(Context context, RemoteViews rv, String label, String timer, boolean active) {
        rv.setTextViewText(R.id.third_label, label);
        rv.setViewVisibility(R.id.third_label, label.isEmpty() ? View.GONE : View.VISIBLE);
        // The time view is always set through setElapsedChronometer with the given text and active
        // flag.
        AppStore.setElapsedChronometer(context, rv, R.id.third_time, timer, active);
    }

    public static void setButtonStyle(Context context, RemoteViews rv, int labelId, int iconId, boolean on, int onDrawable, int offDrawable, int inkRes) {
        // On uses the on drawable with the surface tint. Off uses the off drawable with the given
        // ink colour.
        rv.setInt(labelId, "setBackgroundResource", on ? onDrawable : offDrawable);
        AppStore.setTintRes(context, rv, iconId, on ? R.color.w_surface : inkRes);
    }

    /**
     * Binds one of three tap routes: the diaper picker activity, a broadcast back to this
     * provider, or a deep link into the app.
     */
    public static void setButtonIntent(Context context, RemoteViews rv, int id, int req, String action, boolean direct, String kind, String wbid) {
        PendingIntent pi;
        if (direct && ACTION_LOG_DIAPER.equals(action)) {
            Intent pick = new Intent(context, DiaperPickerActivity.class);
            // Intent matching for PendingIntents ignores extras, so the request code in the data
            // keeps each widget's picker intent distinct.
            pick.setData(Uri.parse("mybaby://widget/diaper/" + req)); // distinct per widget
            if (wbid != null) pick.putExtra("baby", wbid);
            pi = PendingIntent.getActivity(context, req, pick, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else if (direct) {
            // An explicit broadcast to this provider, which onReceive handles by its action.
            Intent ops = new Intent(context, HomeWidget.class).setAction(action);
            if (wbid != null) ops.putExtra("baby", wbid);
            pi = PendingIntent.getBroadcast(context, req, ops, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("mybaby://open/" + kind + (wbid != null ? "?baby=" + Uri.encode(wbid) : "")));
            app.setClass(context, MainActivity.class);
            pi = PendingIntent.getActivity(context, req, app, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        rv.setOnClickPendingIntent(id, pi);
    }

}
