/*
 * Drives a home-screen widget that shows the last mood mark, five mood faces and up to three
 * medication toggles. It renders from the stored app snapshot's mama object plus a local log of
 * taps made on the widget itself. buildViews reads both sources on every render, and onUpdate and
 * refreshWidgets push its result to one or all placed widgets. Taps come back as broadcasts to
 * onReceive: a medication tap appends a dated on/off entry to the preferences log under the class
 * lock, and a mood tap patches the snapshot, records a tap and re-renders. isMedOn and startOfDay
 * decide whether a medication counts as on today.
 */
package tech.elvedor.mybaby;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;
import text.Strings;

public class MamaWidget extends AppWidgetProvider {

  private static final String WIDGET_PREFS = "mybaby.widget";
  private static final String KEY_SELF_MEDS = "selfMeds";
  private static final String TOGGLE_ACTION = "tech.elvedor.mybaby.TOGGLE_MED";
  private static final String MOOD_ACTION = "tech.elvedor.mybaby.LOG_MOOD";
  /**
   * Order matters: index i is both the mood sent by face i and the index into the snapshot's
   * labels array, so face 0 sends veryHard and shows labels[0].
   */
  public static final String[] MOODS = { "veryHard", "hard", "tired", "ok", "good" };
  public static final int[] FACE_IDS = { R.id.face_0, R.id.face_1, R.id.face_2, R.id.face_3, R.id.face_4 };
  public static final int[] FACE_LABEL_IDS = {
    R.id.face_label_0, R.id.face_label_1, R.id.face_label_2, R.id.face_label_3, R.id.face_label_4
  };
  /**
   * The layout has only three medication slots; buildViews hides unused ones and skips any
   * medication past the third, though those still count toward the on total.
   */
  public static final int[] MED_IDS = { R.id.med_0, R.id.med_1, R.id.med_2 };
  public static final int[] MED_BOX_IDS = { R.id.med_box_0, R.id.med_box_1, R.id.med_box_2 };
  public static final int[] MED_CHECK_IDS = { R.id.med_check_0, R.id.med_check_1, R.id.med_check_2 };
  public static final int[] MED_NAME_IDS = { R.id.med_name_0, R.id.med_name_1, R.id.med_name_2 };

  @Override public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    for (int appWidgetId : appWidgetIds) {
      appWidgetManager.updateAppWidget(appWidgetId, buildViews(context, appWidgetId));
    }
  }

  @Override public final void onReceive(Context context, Intent intent) {
    // The base class routes the standard widget broadcasts such as updates to onUpdate; the custom
    // actions below are handled only here.
    super.onReceive(context, intent);
    // One timestamp serves the whole tap, so the logged time, the day boundary and the throttle
    // check all agree.
    final long now = System.currentTimeMillis();
    if (TOGGLE_ACTION.equals(intent.getAction())) {
      String name = intent.getStringExtra("name");
      JSONObject snapshot = AppStore.loadSnapshot(context);
      JSONObject mama = snapshot == null ? null : snapshot.optJSONObject("mama");
      JSONArray meds = mama == null ? null : mama.optJSONArray("meds");
      JSONObject med = null;
      // The loop guard covers a missing meds array or name extra; a name not found in the snapshot
      // leaves med null and the tap is dropped without logging.
      for (int i = 0; meds != null && name != null && i < meds.length(); i++) {
        JSONObject candidate = meds.optJSONObject(i);
        if (candidate != null && name.equals(candidate.optString("name"))) { med = candidate; break; }
      }
      if (med == null) return;
      // The new state is the inverse of what the widget currently shows, so taps alternate: with
      // the snapshot flag off, the first tap today logs on and the next logs off.
      boolean nextOn = !isMedOn(med, loadSelfMeds(context), startOfDay(now));
      // under the same lock loadSelfMeds takes, so concurrent updates can't lose each other's mark
      synchronized (MamaWidget.class) {
        try {
          JSONArray log = loadSelfMeds(context).put(new JSONObject()
              .put("name", name)
              .put("at", WidgetUtils.formatIsoUtc(now))
              .put("on", nextOn));
          context.getSharedPreferences(WIDGET_PREFS, Context.MODE_PRIVATE).edit()
              .putString(KEY_SELF_MEDS, log.toString()).commit(); // sync: refresh re-reads right after
        } catch (Exception ignored) {}
      }
      // Re-render only after the commit so that isMedOn sees the new entry.
      refreshWidgets(context);
      AppStore.scheduleReminders(context, false);
    } else if (MOOD_ACTION.equals(intent.getAction())) {
      String mood = intent.getStringExtra("mood");
      if (mood != null) {
        JSONObject snapshot = AppStore.loadSnapshot(context);
        JSONObject mama = snapshot == null ? null : snapshot.optJSONObject("mama");
        JSONObject last = mama == null ? null : mama.optJSONObject("last");
        // -1 when there is no previous mark, which the check below treats as allowed.
        long lastAt = last == null ? -1 : WidgetUtils.parseIsoTime(last.optString("at", ""));
        // no more than one mood mark per minute
        if (lastAt < 0 || now - lastAt >= 60000L) {
          // Example of the throttle: with a previous mark at 10:00:30, a tap at 10:01:10 is 40 s
          // later and is ignored, while one at 10:01:31 goes through.
          String stamp = WidgetUtils.formatIsoUtc(now);
          JSONObject tap = AppStore.newTap(); // одна заготовка на applyEdit и addTap
          try {
            // Write errors are swallowed; the tap is still added and the widgets still refresh
            // afterward.
            AppStore.applyEditToSnapshots(context, "mama.last",
                new JSONObject().put("mood", mood).put("at", stamp), 0, null, tap);
          } catch (Exception ignored) {}
          AppStore.addTap(context, tap);
          refreshWidgets(context);
          // The application context outlives this receiver's context, and goAsync() hands the
          // pending broadcast result on so the work can continue after onReceive returns.
          Context app = context.getApplicationContext();
          Refresh.runWithTimeout(goAsync(), new com.getcapacitor.ActionRunnable(mood, stamp, app, tap));
        }
      }
    }
  }

  /**
   * Re-renders every placed instance of this widget, not only the tapped one, so all show the same
   * state.
   */
  public static void refreshWidgets(Context context) {
    AppWidgetManager manager = AppWidgetManager.getInstance(context);
    int[] ids = manager.getAppWidgetIds(new ComponentName(context, MamaWidget.class));
    for (int id : ids) manager.updateAppWidget(id, buildViews(context, id));
  }

  // the newest own mark from today wins over the snapshot's "today" flag
  public static boolean isMedOn(JSONObject med, JSONArray pending, long dayStart) {
    String name = med.optString("name");
    // Walks from the end because entries are appended in tap order, so the first match is the
    // newest. Entries from before dayStart are ignored, so marks from yesterday fall back to the
    // snapshot flag.
    for (int i = pending.length() - 1; i >= 0; i--) {
      JSONObject p = pending.optJSONObject(i);
      if (p != null && name.equals(p.optString("name"))
          && WidgetUtils.parseIsoTime(p.optString("at", "")) >= dayStart) {
        return p.optBoolean("on");
      }
    }
    return med.optBoolean("today", false);
  }

  /**
   * static synchronized locks MamaWidget.class, the same monitor onReceive holds around its
   * read-append-write. A missing or unparseable value yields an empty array rather than null, so
   * callers iterate without checks.
   */
  public static synchronized JSONArray loadSelfMeds(Context context) {
    String raw = AppStore.widgetPrefs(context).getString(KEY_SELF_MEDS, null);
    try {
      return raw != null ? new JSONArray(raw) : new JSONArray();
    } catch (Exception unused) { return new JSONArray(); }
  }

  /**
   * Local midnight of the given instant in the device's default time zone; e.g. 15:42:10.500 maps
   * to 00:00:00.000 of the same day.
   */
  public static long startOfDay(long ms) {
    java.util.Calendar cal = java.util.Calendar.getInstance();
    cal.setTimeInMillis(ms);
    cal.set(java.util.Calendar.HOUR_OF_DAY, 0); cal.set(java.util.Calendar.MINUTE, 0);
    cal.set(java.util.Calendar.SECOND, 0); cal.set(java.util.Calendar.MILLISECOND, 0);
    return cal.getTimeInMillis();
  }

  public static RemoteViews buildViews(Context context, int appWidgetId) {
    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mama_widget);
    JSONObject snapshot = AppStore.loadSnapshot(context);
    JSONObject mama = snapshot != null ? snapshot.optJSONObject("mama") : null;

    long now = System.currentTimeMillis();
    ReentrantLock lock = WidgetQueue.queueLock;
    // with a stored session the faces log the mood right away, otherwise they open the app
    boolean canLog = WidgetQueue.loadSession(context.getSharedPreferences(WIDGET_PREFS, Context.MODE_PRIVATE)) != null;
    // Each widget gets a block of 20 request codes: faces use base+0..4, medications base+5..7 and
    // the root base+10, so widget 3 uses 60-64, 65-67 and 70. Distinct codes keep PendingIntents
    // apart, since extras alone don't make intents differ and FLAG_UPDATE_CURRENT would otherwise
    // overwrite one with another.
    int imBase = appWidgetId * 20;

    views.setTextViewText(R.id.mama_title, mama != null ? mama.optString("title", "") : "");

    JSONObject last = mama != null ? mama.optJSONObject("last") : null;
    long lastAt = last != null ? WidgetUtils.parseIsoTime(last.optString("at", "")) : -1;
    java.util.List<String> moods = java.util.Arrays.asList(MOODS);
    String lastMood = last != null ? last.optString("mood") : null;
    int moodAt = moods.indexOf(lastMood);
    JSONArray labels = mama != null ? mama.optJSONArray("labels") : null;
    JSONArray rel = mama != null ? mama.optJSONArray("rel") : null;
    String lastLine = "";
    if (lastAt >= 0 && moodAt >= 0 && labels != null && rel != null) {
      // Calendar-day distance, not elapsed time: a mark at 23:50 yesterday read at 00:10 today
      // gives 1. Rounding absorbs 23- or 25-hour days at clock changes, and max clamps a future
      // stamp to 0. The result indexes rel, so a distance past its end gives an empty word and no
      // line.
      long days = Math.max(0, Math.round((startOfDay(now) - startOfDay(lastAt)) / 86400000.0));
      String relWord = rel.optString((int) days, "");
      String mood = labels.optString(moodAt, "");
      if (!relWord.isEmpty() && !mood.isEmpty()) lastLine = Strings.join(relWord, ": ", mood);
    }
    views.setTextViewText(R.id.mama_last, lastLine);
    for (int i = 0; i < 5; i++) {
      String faceLabel = labels != null ? labels.optString(i, "") : "";
      views.setTextViewText(FACE_LABEL_IDS[i], faceLabel);
      views.setContentDescription(FACE_IDS[i], faceLabel);
      PendingIntent faceIntent;
      if (canLog) {
        faceIntent = PendingIntent.getBroadcast(context, imBase + i,
            new Intent(context, MamaWidget.class).setAction(MOOD_ACTION).putExtra("mood", MOODS[i]),
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
      } else {
        faceIntent = PendingIntent.getActivity(context, imBase + i,
            new Intent(Intent.ACTION_VIEW, Uri.parse("mybaby://open/mama"))
                .setClass(context, MainActivity.class),
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
      }
      views.setOnClickPendingIntent(FACE_IDS[i], faceIntent);
    }

    JSONArray meds = mama != null ? mama.optJSONArray("meds") : null;
    int total = meds != null ? meds.length() : 0;
    // The log is read once per render and shared by every isMedOn call below.
    JSONArray pending = loadSelfMeds(context);
    long dayStart = startOfDay(now);
    int on = 0;
    for (int i = 0; i < total; i++) {
      JSONObject med = meds.optJSONObject(i);
      boolean active = med != null && isMedOn(med, pending, dayStart);
      if (active) on++;
      // Counting happens before this skip, so a fourth or fifth medication still adds to on and
      // total though it has no slot.
      if (i >= 3 || med == null) continue;
      String name = med.optString("name", "");
      views.setViewVisibility(MED_IDS[i], View.VISIBLE);
      views.setTextViewText(MED_NAME_IDS[i], name);
      views.setInt(MED_BOX_IDS[i], "setBackgroundResource",
          active ? R.drawable.mama_box_on : R.drawable.mama_box);
      views.setViewVisibility(MED_CHECK_IDS[i], active ? View.VISIBLE : View.GONE);
      views.setOnClickPendingIntent(MED_IDS[i], PendingIntent.getBroadcast(context, imBase + 5 + i,
          new Intent(context, MamaWidget.class).setAction(TOGGLE_ACTION).putExtra("name", name),
          PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }
    // Hides slots left empty: with one medication, slots 1 and 2 are hidden; with three or more,
    // none are.
    for (int i = Math.min(total, 3); i < 3; i++) {
      views.setViewVisibility(MED_IDS[i], View.GONE);
    }

    views.setTextViewText(R.id.meds_title, mama != null ? mama.optString("medsTitle", "") : "");
    // ofN is a template filled with {n} and {m}; with 2 of 3 on, "{n}/{m}" becomes "2/3". total >
    // 0 means meds, and so mama, were found, so mama is non-null here.
    views.setTextViewText(R.id.mama_count,
        total > 0 ? mama.optString("ofN", "").replace("{n}", String.valueOf(on)).replace("{m}", String.valueOf(total)) : "");

    PendingIntent rootPi = PendingIntent.getActivity(context, imBase + 10,
        new Intent(Intent.ACTION_VIEW, Uri.parse("mybaby://open/mama"))
            .setClass(context, MainActivity.class),
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    views.setOnClickPendingIntent(R.id.root, rootPi);

    return views;
  }
}
