/*
 * Keeps per-baby dashboard snapshots in the "mybaby.widget" preferences up to date and schedules
 * the alarms that wake this receiver. onReceive clears card keys after a boot or app update, then
 * uses goAsync and runWithTimeout to run a RefreshRunnable off the main thread. refreshAll drains
 * WidgetQueue under its lock, then refreshes the default snapshot (null id) and each stored baby's
 * snapshot. refreshWidget fetches the dashboard, folds the response into the latest stored
 * snapshot with mergeWidgetData, saves it and redraws the widgets. scheduleAlarm records each
 * alarm time per request code so that a pending, earlier alarm is not pushed later.
 */
package tech.elvedor.mybaby;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.NotificationManagerCompat;
import tasks.RefreshRunnable;
import widget.WidgetSession;
import strings.PrefKeys;
import tasks.WidgetRunnable;

public class Refresh extends BroadcastReceiver {
    public static final int MODE_PRIVATE = Context.MODE_PRIVATE;

    /**
     * Writes derived fields into dest, removing any field the source no longer supports so stale
     * values from an earlier merge do not survive. When source has a "widget" object, only that
     * object is applied and none of the derived fields are touched.
     */
    public static void mergeWidgetData(JSONObject dest, JSONObject source) throws JSONException {
        JSONObject widget = source.optJSONObject("widget");
        if (widget != null) {
            // Explicit widget payload: copy its keys, removing those set to null
            for (Iterator<String> it = widget.keys(); it.hasNext(); ) {
                String k = it.next();
                if (widget.isNull(k)) dest.remove(k);
                else dest.put(k, widget.get(k));
            }
            return;
        }
        // lastFeedingAt precedence is breast endedAt under feedFrom "end", then startAt, then at.
        // Example: feedFrom "end" with {kind:"breast", startAt:T1, endedAt:T2} gives T2, while
        // kind "bottle" with the same times gives T1.
        JSONObject lastFeeding = source.optJSONObject("lastFeeding");
        String fromEnd = AppStore.optNonBlankString(source, "feedFrom");
        String lastAt = null;
        if (lastFeeding != null) {
            // A breast feeding with endedAt, under feedFrom "end", counts from endedAt.
            if ("end".equals(fromEnd) && "breast".equals(AppStore.optNonBlankString(lastFeeding, "kind"))
                    && AppStore.optNonBlankString(lastFeeding, "endedAt") != null) {
                lastAt = AppStore.optNonBlankString(lastFeeding, "endedAt");
            } else if (!lastFeeding.isNull("startAt")) {
                lastAt = lastFeeding.optString("startAt", null);
            } else if (!lastFeeding.isNull("at")) {
                lastAt = lastFeeding.optString("at", null);
            }
        }
        if (lastAt == null) dest.remove("lastFeedingAt");
        else dest.put("lastFeedingAt", lastAt);
        JSONObject lastWeight = source.optJSONObject("lastWeight");
        String lastWeightAt = (lastWeight != null && !lastWeight.isNull("at")) ? lastWeight.optString("at", null) : null;
        if (lastWeightAt == null) dest.remove("lastWeightAt");
        else dest.put("lastWeightAt", lastWeightAt);
        JSONObject openSleep = source.optJSONObject("sleep");
        // isNull is also true for a missing key, so a sleep without endedAt counts as open. An
        // open sleep sets sleepId and sleepStartedAt and clears the closed-sleep pair; a closed
        // one sets lastClosedSleepId and sleepEndedAt and clears the open pair.
        boolean isSleeping = openSleep != null && openSleep.isNull("endedAt");
        String sleepId = isSleeping ? openSleep.optString("id", null) : null;
        if (sleepId == null) dest.remove("sleepId");
        else dest.put("sleepId", sleepId);
        String startedAt = isSleeping ? openSleep.optString("startedAt", null) : null;
        if (startedAt == null) dest.remove("sleepStartedAt");
        else dest.put("sleepStartedAt", startedAt);
        String lastClosedId = (openSleep != null && !isSleeping) ? openSleep.optString("id", null) : null;
        if (lastClosedId == null) dest.remove("lastClosedSleepId");
        else dest.put("lastClosedSleepId", lastClosedId);
        String endedAt = (openSleep != null && !isSleeping) ? openSleep.optString("endedAt", null) : null;
        if (endedAt == null) dest.remove("sleepEndedAt");
        else dest.put("sleepEndedAt", endedAt);
    }

    public static void scheduleAlarm(Context context, long at, int requestCode) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;
        SharedPreferences prefs = context.getSharedPreferences("mybaby.widget", MODE_PRIVATE);
        String key = PrefKeys.withPrefix(requestCode, "alarm:");
        long existing = prefs.getLong(key, 0L);
        // FLAG_NO_CREATE returns null instead of creating an intent, so this only checks whether
        // an alarm intent for this request code still exists.
        boolean pending = PendingIntent.getBroadcast(context, requestCode, new Intent(context, Refresh.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
        // Keep an already pending alarm that fires in the future and no later than the requested time
        if (pending && existing > System.currentTimeMillis() && existing <= at) return;
        // Example: with a pending alarm stored for 10:00, a request for 10:30 returns above, while
        // a request for 9:30 stores 9:30 and replaces the alarm. FLAG_UPDATE_CURRENT keeps one
        // intent per request code.
        prefs.edit().putLong(key, at).apply();
        am.set(AlarmManager.RTC, at, PendingIntent.getBroadcast(context, requestCode,
                new Intent(context, Refresh.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Posts a WidgetRunnable built from the finished flag and the PendingResult to the main looper
     * with an 8 second delay. It then starts a new thread running work wrapped in a WidgetRunnable
     * together with that same delayed runnable.
     */
    public static void runWithTimeout(BroadcastReceiver.PendingResult pending, Runnable work) {
        AtomicBoolean finished = new AtomicBoolean();
        WidgetRunnable timeout = new WidgetRunnable(25, finished, pending);
        new Handler(Looper.getMainLooper()).postDelayed(timeout, 8000);
        new Thread(new WidgetRunnable(work, timeout)).start();
    }

    /**
     * The queue drain is done while holding WidgetQueue's lock, and the lock is released before
     * any network fetches start. After all snapshots are refreshed, widgets and the card are
     * redrawn and reminders are rescheduled.
     */
    public static void refreshAll(Context context) {
        ReentrantLock queueLock = WidgetQueue.queueLock;
        queueLock.lock();
        try {
            WidgetQueue.drain(context);
        } finally {
            queueLock.unlock();
        }
        refreshWidget(context, null);
        JSONArray babies = AppStore.loadBabies(context);
        for (int i = 0; i < babies.length(); i++) {
            JSONObject b = babies.optJSONObject(i);
            if (b != null) refreshWidget(context, b.optString("id", null));
        }
        AppStore.refreshAllWidgets(context);
        AppStore.refreshCardIfBackgrounded(context);
        AppStore.scheduleReminders(context, true);
    }

    /**
     * Does nothing without both a session and an existing snapshot for this id, where a null id
     * means the default snapshot.
     */
    public static void refreshWidget(Context context, String babyId) {
        WidgetSession s = WidgetQueue.loadSession(context);
        JSONObject snapshot = AppStore.loadBabySnapshot(context, babyId);
        if (s == null || snapshot == null) return;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        long t = System.currentTimeMillis();
        String lang = AppStore.optNonBlankString(snapshot, "lang");
        // Local midnight of the current day. Example: at 14:00 local time, today is 00:00 and from
        // is 18:00 on the previous day, both sent as UTC ISO strings.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(t);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        String tz = "";
        // If encoding fails, tz stays empty and the request omits the time zone parameter.
        try { tz = "&tz=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8"); } catch (Exception ignored) {}
        // Request data starting 30 hours before local midnight
        int code = WidgetQueue.sendWidget(s, "GET", "/dashboard?widget=1&from=" + WidgetUtils.formatIsoUtc(today - 30L * 3600 * 1000) + "&today=" + WidgetUtils.formatIsoUtc(today) + tz + (lang != null ? "&lang=" + lang : ""), null, baos, babyId);
        // Skip the update if a newer local change happened after the request started
        if (code < 200 || code >= 300 || context.getSharedPreferences("mybaby.widget", MODE_PRIVATE).getLong("intentAt", 0L) > t) return;
        // Reloads the snapshot so the merge applies to whatever was stored while the request ran,
        // not to the copy read before it.
        JSONObject current = AppStore.loadBabySnapshot(context, babyId);
        if (current != null) snapshot = current;
        try {
            // Any parse, merge or save error is swallowed, so the stored snapshot stays unchanged.
            JSONObject data = new JSONObject(baos.toString("UTF-8"));
            mergeWidgetData(snapshot, data);
            // The walk card is cancelled only for the default snapshot, when the response has no walk
            // and the app is not in the foreground.
            if (babyId == null && data.optJSONObject("walk") == null) {
                ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(info);
                // Lower importance values mean higher priority, so anything at or below
                // IMPORTANCE_FOREGROUND counts as foreground.
                boolean foreground = info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                if (!foreground) NotificationManagerCompat.from(context).cancel(12);
            }
            // Each baby id has its own preference key from snapshotKey, with null mapping to the
            // default snapshot.
            context.getSharedPreferences("mybaby.widget", MODE_PRIVATE).edit()
                    .putString(AppStore.snapshotKey(babyId), snapshot.toString()).apply();
            AppStore.refreshAllWidgets(context);
        } catch (Exception ignored) {}
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        String action = intent.getAction();
        // After a boot or package replacement, removes cardKey and every "feedCardKey:" entry.
        // commit writes them synchronously before the async refresh starts.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            SharedPreferences prefs = AppStore.widgetPrefs(appContext);
            SharedPreferences.Editor editor = prefs.edit().remove("cardKey");
            for (String key : prefs.getAll().keySet()) if (key.startsWith("feedCardKey:")) editor.remove(key);
            editor.commit();
        }
        // goAsync keeps the broadcast alive after onReceive returns; the PendingResult is handed
        // to runWithTimeout.
        PendingResult pending = goAsync();
        runWithTimeout(pending, new RefreshRunnable(appContext, 3));
    }
}
