package tech.elvedor.mybaby;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import widget.WalkSlots;

/**
 * Log widget with one baby per instance. Buttons for feed, sleep, diaper and walk are drawn from
 * that baby's snapshot.
 */
public class LogWidget extends AppWidgetProvider {

  @Override
  public final void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
    for (int id : ids) mgr.updateAppWidget(id, buildViews(context, id));
  }

  public static RemoteViews buildViews(Context context, int appWidgetId) {
    RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.log_widget);
    // The baby this widget instance is set to.
    String baby = AppStore.loadBabyId(context, appWidgetId);

    // Request codes are spaced per widget id so two instances never share
    // a pending intent.
    int base = appWidgetId * 10;
    // Sleep and diaper buttons depend on a known session; feed does not.
    ReentrantLock lock = WidgetQueue.queueLock;
    boolean live = WidgetQueue.loadSession(
        context.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE)) != null;
    HomeWidget.setButtonIntent(context, v, R.id.feed_btn, base + 4,
        "tech.elvedor.mybaby.LOG_FEED", false, "feeding", baby);
    HomeWidget.setButtonIntent(context, v, R.id.sleep_btn, base + 5,
        "tech.elvedor.mybaby.TOGGLE_SLEEP", live, "sleep", baby);
    HomeWidget.setButtonIntent(context, v, R.id.diaper_btn, base + 6,
        "tech.elvedor.mybaby.LOG_DIAPER", live, "diaper", baby);

    // Button states come from this baby's snapshot.
    JSONObject s = AppStore.loadBabySnapshot(context, baby);
    boolean sleeping = AppStore.optNonBlankString(s, "sleepStartedAt") != null;

    boolean diaperFlash = HomeWidget.isDiaperFlashing(s);

    HomeWidget.setButtonStyle(context, v, R.id.sleep_btn, R.id.sleep_icon,
        sleeping, R.drawable.tile_lav_on, R.drawable.tile_lav, R.color.w_lav_ink);
    HomeWidget.setButtonStyle(context, v, R.id.diaper_btn, R.id.diaper_icon,
        diaperFlash, R.drawable.tile_mint_on, R.drawable.tile_mint, R.color.w_mint_ink);
    v.setImageViewResource(R.id.diaper_icon,
        diaperFlash ? R.drawable.ic_w_check : R.drawable.ic_w_diaper);

    // Labels follow the button state too, not only the tile colour.
    String feedLabel = AppStore.optNonBlankString(s, "feedLabel");
    bindTile(context, v, R.id.feed_txt, feedLabel, false, R.color.w_peach_ink);
    bindTile(context, v, R.id.sleep_txt,
        AppStore.optNonBlankString(s, sleeping ? "wokeLabel" : "sleepLabel"), sleeping, R.color.w_lav_ink);
    bindTile(context, v, R.id.diaper_txt, AppStore.optNonBlankString(s, "diaperLabel"),
        diaperFlash, R.color.w_mint_ink);

    // Walk button: a stateful tile, enabled only with a session and a snapshot.
    boolean walking = AppStore.optNonBlankString(s, "walkId") != null;
    // A negative value means there is no usable start time, and the chronometer stays hidden.
    long walkStartedMs = AppStore.optTimeMs(s, "walkStartedAt");
    WidgetUtils.bindWalkButton(context, v, R.id.walk_btn, base + 7,
        WalkSlots.forTag(appWidgetId, "log"), s, baby, live && s != null);
    HomeWidget.setButtonStyle(context, v, R.id.walk_btn, R.id.walk_icon,
        walking, R.drawable.tile_sky_on, R.drawable.tile_sky, R.color.w_sky_ink);
    bindTile(context, v, R.id.walk_txt, WidgetUtils.hubLabel(context,
        walking ? "back" : "walk", R.string.widget_walk, s), walking, R.color.w_sky_ink);
    // Chronometer only when walking AND the start time is known.
    boolean timing = walking && walkStartedMs >= 0;
    if (timing) {
      // The chronometer base is on the elapsedRealtime clock, so wall-clock elapsed time is
      // subtracted. A start 90 s ago gives base = now − 90000 and shows 1:30. A start in the
      // future clamps to 0:00.
      long elapsed = Math.max(0L, System.currentTimeMillis() - walkStartedMs);
      v.setChronometer(R.id.walk_time,
          SystemClock.elapsedRealtime() - elapsed, null, true);
    } else {
      // A stopped base keeps a stale running value off the view, which is hidden anyway.
      v.setChronometer(R.id.walk_time, SystemClock.elapsedRealtime(), null, false);
    }
    v.setViewVisibility(R.id.walk_time, timing ? View.VISIBLE : View.GONE);
    v.setViewVisibility(R.id.walk_icon, timing ? View.GONE : View.VISIBLE);
    return v;
  }

  // Sets the tile label when there is one and colours it for the tile's state.
  public static void bindTile(Context context, RemoteViews v, int id, String label,
      boolean active, int idleColor) {
    // A null label keeps whatever text the view already has. Only the colour changes.
    if (label != null) v.setTextViewText(id, label);
    AppStore.setTextColorRes(context, v, id, active ? R.color.w_surface : idleColor);
  }
}
