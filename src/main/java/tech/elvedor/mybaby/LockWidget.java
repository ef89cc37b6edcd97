package tech.elvedor.mybaby;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

import widget.WidgetSession;

import java.util.Collections;
import java.util.Set;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lock widget provider. It draws the feed, sleep and third rows from the shared snapshot and
 * handles its own wake-button broadcast.
 */
public class LockWidget extends AppWidgetProvider {
  public static final int DEFAULT_CODE = 0;

  @Override
  public final void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
    for (int id : ids) mgr.updateAppWidget(id, buildViews(context));
  }

  /**
   * The snapshot may be null. Every row then shows the fallback label "—".
   */
  public static RemoteViews buildViews(Context context) {
    RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.lock_widget);
    JSONObject s = AppStore.loadSnapshot(context);
    String none = s != null ? s.optString("emptyLabel", "—") : "—";

    AppStore.updateTimeView(context, v, s, "lastFeedingAt", "feedLabel", none,
        R.id.feed_label, R.id.feed_time);

    // A running sleep shows its start time under the sleep label. Otherwise the row shows the last
    // end time under the woke label.
    boolean sleeping = AppStore.optNonBlankString(s, "sleepStartedAt") != null;
    AppStore.updateTimeView(context, v, s, sleeping ? "sleepStartedAt" : "sleepEndedAt",
        sleeping ? "sleepLabel" : "wokeLabel", none,
        R.id.sleep_label, R.id.sleep_time);

    // Row 3 is drawn by the code shared with the home widget.
    HomeWidget.updateThirdRow(context, v, s, "auto", none);

    // Tapping the widget opens the app.
    v.setOnClickPendingIntent(R.id.root, PendingIntent.getActivity(context, 0,
        new Intent(context, MainActivity.class),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    // The feed row opens the app on the feeding screen.
    Intent feed = new Intent(Intent.ACTION_VIEW, Uri.parse("mybaby://open/feeding"));
    feed.setClass(context, MainActivity.class);
    // The request codes 0, 1 and 2 keep the three pending intents apart. FLAG_UPDATE_CURRENT
    // refreshes the extras of a matching one, so the wake button always carries the current
    // sleepId.
    v.setOnClickPendingIntent(R.id.feed_row, PendingIntent.getActivity(context, 1, feed,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

    // While a sleep is running, show a wake button; tapping it broadcasts
    // back to this provider. Hidden otherwise.
    String sleepId = AppStore.optNonBlankString(s, "sleepId");
    if (sleepId != null) {
      v.setViewVisibility(R.id.woke_btn, android.view.View.VISIBLE);
      v.setTextViewText(R.id.woke_btn, s.optString("wokeLabel", ""));
      Intent woke = new Intent(context, LockWidget.class)
          .setAction(WOKE_ACTION).putExtra("sleepId", sleepId);
      v.setOnClickPendingIntent(R.id.woke_btn, PendingIntent.getBroadcast(context, 2, woke,
          PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    } else {
      v.setViewVisibility(R.id.woke_btn, android.view.View.GONE);
    }
    return v;
  }

  private static final String WOKE_ACTION = "tech.elvedor.mybaby.WOKE";

  // Pending wakes live in the shared widget prefs under this key, each entry
  // being {sleepId, wokeAt, baby}.
  private static final String WOKE_KEY = "woke";

  // Adds an entry, replacing any earlier one for the same sleepId, and
  // commits synchronously.
  public static synchronized void recordWoke(Context c, String sleepId, String wokeAt, String baby) {
    // Any failure here silently drops the entry and leaves the stored list unchanged.
    try {
      JSONObject o = new JSONObject();
      o.put("sleepId", sleepId);
      o.put("wokeAt", wokeAt);
      if (baby != null) o.put("baby", baby);
      // Dropping the old entry first and then appending leaves at most one entry per sleepId, with
      // the newest last.
      Set<String> only = Collections.singleton(sleepId);
      JSONArray next = withoutSleeps(loadWokeList(c), only);
      next.put(o);
      c.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE).edit()
          .putString(WOKE_KEY, next.toString()).commit();
    } catch (Exception ignored) {}
  }

  // Pure helper: returns a copy of `arr` with any object whose `sleepId` is in
  // `removeIds` dropped.
  public static JSONArray withoutSleeps(JSONArray arr, Set<String> removeIds) {
    JSONArray out = new JSONArray();
    for (int i = 0; i < arr.length(); i++) {
      JSONObject o = arr.optJSONObject(i);
      // Elements that are not objects are left out of the copy.
      if (o == null) continue;
      // optString gives "" when sleepId is missing, so such entries are kept unless "" is in
      // removeIds.
      String id = o.optString("sleepId");
      if (!removeIds.contains(id)) out.put(o);
    }
    return out;
  }

  // Read the pending-wakes list, normalising a single-object form to a
  // one-element array.
  public static synchronized JSONArray loadWokeList(Context c) {
    String raw = c.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE)
        .getString(WOKE_KEY, null);
    try {
      if (raw == null) return new JSONArray();
      if (raw.trim().startsWith("[")) return new JSONArray(raw);
      JSONArray one = new JSONArray();
      one.put(new JSONObject(raw));
      return one;
    } catch (Exception ignored) {
      return new JSONArray();
    }
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Calling super first lets standard widget broadcasts still reach onUpdate. Only WOKE_ACTION
    // goes further.
    super.onReceive(context, intent);
    if (!WOKE_ACTION.equals(intent.getAction())) return;
    String sleepId = intent.getStringExtra("sleepId");
    if (sleepId == null) return;
    // One timestamp is taken here, so the snapshot edits, the pending wake and the sync all carry
    // the same wokeAt.
    String wokeAt = WidgetUtils.formatIsoUtc(System.currentTimeMillis());
    WidgetSession session = WidgetQueue.loadSession(context);
    // The intent's baby wins; otherwise the session's.
    String extraBaby = intent.getStringExtra("baby");
    String baby = extraBaby != null ? extraBaby
        : session != null ? session.babyId : null;
    JSONObject tap = AppStore.newTap();
    // Close the sleep in the shared snapshot and in this baby's snapshot
    // wherever they still show it, recording each edit in the tap.
    try {
      SharedPreferences p =
          context.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE);
      SharedPreferences.Editor ed = p.edit();
      for (String k : new String[] { "snapshot", AppStore.snapshotKey(baby) }) {
        String raw = p.getString(k, null);
        if (raw == null) continue;
        JSONObject snap = new JSONObject(raw);
        // A snapshot showing a different sleep, or none, is left untouched and adds no edit to the
        // tap.
        if (!sleepId.equals(AppStore.optNonBlankString(snap, "sleepId"))) continue;
        JSONObject patch = new JSONObject();
        AppStore.applyEdit(snap, "sleepStartedAt", null, 0, patch);
        AppStore.applyEdit(snap, "sleepId", null, 0, patch);
        AppStore.applyEdit(snap, "sleepEndedAt", wokeAt, 0, patch);
        AppStore.applyEdit(snap, "lastClosedSleepId", sleepId, 0, patch);
        tap.getJSONObject("edits").put(k, patch);
        ed.putString(k, snap.toString());
      }
      // One apply covers both snapshots. The in-memory prefs change at once, so the refresh below
      // already reads the closed sleep.
      ed.apply();
    } catch (Exception ignored) {}
    AppStore.addTap(context, tap);
    AppStore.refreshAllWidgets(context);
    // This is recorded even when the snapshots had nothing to close or the sync below never runs.
    recordWoke(context, sleepId, wokeAt, baby);
    // Card mode: redraw the sleep card from the passed data, or cancel
    // the status card when that is not possible.
    if (intent.getBooleanExtra("card", false)) {
      String rest = intent.getStringExtra("rest");
      boolean drawn = false;
      if (rest != null) {
        try { drawn = MyBabyWidgetPlugin.sleepCard(context, new JSONObject(rest)); }
        catch (Exception ignored) {}
      }
      if (!drawn) NotificationManagerCompat.from(context).cancel(MyBabyWidgetPlugin.STATUS_ID);
    }
    // Without a session nothing is synced. The local close and the pending wake still stand.
    if (session == null) return;
    Context app = context.getApplicationContext(); // lives past the receiver
    // The card extra marks a tap from the card, which is reported as "live".
    String source = intent.getBooleanExtra("card", false) ? "live" : "widget";
    // Finish the sync inside the receiver's goAsync window.
    Refresh.runWithTimeout(goAsync(),
        () -> WidgetQueue.syncSleepStop(app, baby, sleepId, wokeAt, source));
  }
}
