/*
 * Keeps the widgets' JSON snapshots in one private preferences file and turns them into labels,
 * reminders and notifications. A snapshot is parsed with a daily-counter reset. Quick edits change
 * it at once and record a per-field patch inside a "tap" (applyEditToSnapshots, then addTap).
 * Later the tap is reverted by resolveTap, or pruned and replayed onto a fresh snapshot by
 * applyTapsFor. Reminder entries under "remind.*" are re-planned against the live state and
 * cancelled, kept or scheduled through Capacitor local notifications. Methods that read, change
 * and write taps or snapshots are synchronized on the class, so they do not interleave.
 */
package tech.elvedor.mybaby;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SizeF;
import android.view.View;
import android.widget.RemoteViews;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.capacitorjs.plugins.localnotifications.TimedNotificationPublisher;
import com.getcapacitor.JSObject;
import androidx.core.app.NotificationManagerCompat;

import compat.ViewColors;
import widget.WidgetSession;
import sorting.SleepStartComparator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.arthenica.ffmpegkit.LogCallback;

/**
 * Declared abstract and holds only static members, so it is used without instances.
 */
public abstract class AppStore {

    public static final String[] cardKinds = { "auto", "walk", "dose", "feed", "nextSleep", "due", "leap", "weight", "age" };

    /**
     * Allowed section identifiers; resolveSections accepts a requested section only when it equals
     * one of these exactly.
     */
    public static final String[] sectionKeys = { "water", "bath", "tummy", "mood", "health", "solids", "pump", "stash", "weight", "teeth", "moments", "cheatsheets", "milestones", "leaps", "sounds", "nanny", "outfit", "sizes", "mama", "todos", "notes" };

    /**
     * Returns null for an empty list. card holds per-baby "kids" texts keyed by baby id, and a
     * missing kid, title or template throws JSONException. With several babies, "titles" is looked
     * up by the comma-joined ids in list order, so "A,B" and "B,A" are different keys and the
     * caller must sort consistently. The body then has one "name · sub" line per baby. With one
     * baby, the title is the sub text, prefixed by the name when "many" is set, and the body shows
     * the last feed or "feedNone".
     */
    public static JSONObject buildAlertPayload(JSONObject card, ArrayList<SleepEntry> entries, DateFormat df)
        throws JSONException {
        if (entries.isEmpty()) return null;
        JSONObject kids = card.getJSONObject("kids");
        boolean many = card.optBoolean("many");
        String title;
        String body;
        if (entries.size() > 1) {
            StringBuilder ids = new StringBuilder();
            StringBuilder lines = new StringBuilder();
            for (SleepEntry entry : entries) {
                JSONObject kid = kids.getJSONObject(entry.babyId);
                if (ids.length() > 0) {
                    ids.append(',');
                    lines.append('\n');
                }
                ids.append(entry.babyId);
                lines.append(kid.getString("name"));
                lines.append(" \u00b7 ");
                String sub = kid.getString("sub");
                // "{time}" in each baby's sub template becomes that baby's sleep start, formatted
                // with the caller's DateFormat.
                lines.append(sub.replace("{time}", df.format(new Date(entry.startedAt))));
            }
            title = card.getJSONObject("titles").getString(ids.toString());
            body = lines.toString();
        } else {
            SleepEntry entry = entries.get(0);
            JSONObject kid = kids.getJSONObject(entry.babyId);
            String sub = kid.getString("sub").replace("{time}", df.format(new Date(entry.startedAt)));
            title = many ? kid.getString("name") + " \u00b7 " + sub : sub;
            body = entry.lastFedAt >= 0
                ? card.getString("feedTpl").replace("{time}", df.format(new Date(entry.lastFedAt)))
                : card.getString("feedNone");
        }
        // One wake button per sleeping baby (at most three), each carrying the payload for the others.
        JSONArray woke = new JSONArray();
        for (int i = 0; i < entries.size() && i < 3; i++) {
            SleepEntry entry = entries.get(i);
            JSONObject kid = kids.getJSONObject(entry.babyId);
            ArrayList<SleepEntry> others = new ArrayList<>(entries);
            others.remove(i);
            // Each level of recursion removes one baby, so it ends at an empty list, which returns
            // null. Example: with A and B asleep, A's button carries the single-baby payload for
            // B, and B's button carries the one for A.
            Object rest = buildAlertPayload(card, others, df);
            JSONObject button = new JSONObject().put("label", kid.getString("button"))
                .put("sleepId", entry.sleepId)
                .put("actionId", kid.getString("actionId"))
                .put("baby", entry.babyId);
            // org.json drops a key when put with a Java null, so the last sleeper's button stores
            // JSON null explicitly under "rest".
            if (rest == null) rest = JSONObject.NULL;
            woke.put(button.put("rest", rest));
        }
        return new JSONObject().put("channel", card.getString("channel"))
            .put("plain", card.getString("plain"))
            .put("name", card.getString("channelName"))
            .put("title", title)
            .put("body", body)
            .put("since", entries.get(0).startedAt)
            .put("woke", woke);
    }

    /**
     * The duration is clamped to at least one minute, so the "durNow" text never appears here; for
     * example 20,000 ms is shown as 1 with the "durMin" template.
     */
    public static String inLabel(JSONObject s, long ms) {
        return s.optString("inPrefix", "") + durationLabel(s, Math.max(60_000, ms)) + s.optString("inSuffix", "");
    }

    /**
     * Returns sleepEndedAt plus wakeUsualMs. It returns -1 when no usual gap is set, a sleep is
     * running, or the end time is missing or unparseable. Example: ended at 13:00 with wakeUsualMs
     * 7,200,000 gives 15:00.
     */
    public static long usualWakeTime(JSONObject s) {
        if (s == null || s.isNull("wakeUsualMs")) return -1;
        if (optNonBlankString(s, "sleepStartedAt") != null) return -1;
        String from = optNonBlankString(s, "sleepEndedAt");
        long t0 = from != null ? WidgetUtils.parseIsoTime(from) : -1;
        return t0 < 0 ? -1 : t0 + s.optLong("wakeUsualMs", 0);
    }

    /**
     * While a sleep runs, "feedLongerLabel" is shown when present unless "feedNextPlan" is true.
     * Every other case uses "feedDueLabel", or an empty string.
     */
    public static String feedLabel(JSONObject s) {
        String next = optNonBlankString(s, "feedLongerLabel");
        if (optNonBlankString(s, "sleepStartedAt") != null && next != null
            && !s.optBoolean("feedNextPlan", false)) return next;
        return s.optString("feedDueLabel", "");
    }

    /**
     * At most two units are used, joined by a no-break space, and a zero second unit is dropped.
     * Examples: 5,400,000 ms gives 1 h and 30 min; 7,200,000 gives just 2 h; 90,000,000 gives 1 d
     * and 1 h. Anything under a minute returns "durNow".
     */
    public static String durationLabel(JSONObject s, long ms) {
        if (ms < 60_000) return s.optString("durNow", "");
        if (ms < 3_600_000) return formatUnit(s, "durMin", ms / 60_000);
        if (ms < 86_400_000) {
            long h = ms / 3_600_000;
            long m = ms % 3_600_000 / 60_000;
            return m > 0
                ? formatUnit(s, "durH", h) + "\u00a0" + formatUnit(s, "durMin", m)
                : formatUnit(s, "durH", h);
        }
        long d = ms / 86_400_000;
        long h = ms % 86_400_000 / 3_600_000;
        return h > 0
            ? formatUnit(s, "durD", d) + "\u00a0" + formatUnit(s, "durH", h)
            : formatUnit(s, "durD", d);
    }

    /**
     * When the key is absent, the template defaults to "{n}", which yields the bare number.
     */
    public static String formatUnit(JSONObject s, String key, long n) {
        return s.optString(key, "{n}").replace("{n}", String.valueOf(n));
    }

    /**
     * Photos are stored in app-private files; a null id uses the unsuffixed name.
     */
    public static File photoFile(Context ctx, String babyId) {
        return new File(ctx.getFilesDir(), babyId == null ? "baby.jpg" : "baby-" + babyId + ".jpg");
    }

    /**
     * Copies the current configuration, replaces only the night bits of uiMode and resolves the
     * colour through a configuration context. The result therefore follows the requested mode, not
     * the device's current one.
     */
    public static int themeColor(Context ctx, int colorRes, boolean night) {
        Configuration config = new Configuration(ctx.getResources().getConfiguration());
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
            | (night ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        Context themed = ctx.createConfigurationContext(config);
        return themed.getResources().getColor(colorRes, themed.getTheme());
    }

    /**
     * On Android 12 (S) and later the resource id itself goes to ViewColors; older versions get
     * one colour resolved now against ctx's theme.
     */
    public static void setTextColorRes(Context ctx, RemoteViews v, int id, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ViewColors.setTextColor(v, id, colorRes);
        } else {
            v.setTextColor(id, ctx.getResources().getColor(colorRes, ctx.getTheme()));
        }
    }

    /**
     * From Android 12 both the day and the night variant are resolved and passed to ViewColors;
     * older versions only get the day colour, applied as a colour filter.
     */
    public static void setTintRes(Context ctx, RemoteViews v, int id, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ViewColors.setTint(v, id,
                themeColor(ctx, colorRes, false), themeColor(ctx, colorRes, true));
        } else {
            v.setInt(id, "setColorFilter", themeColor(ctx, colorRes, false));
        }
    }

    /**
     * One private preferences file holds snapshots, taps, reminder lists, the babies list and
     * refresh bookkeeping for the helpers here.
     */
    public static SharedPreferences widgetPrefs(Context ctx) {
        return ctx.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE);
    }

    /**
     * Returns null for a missing or malformed string instead of throwing. A parsed snapshot always
     * passes through the daily reset at the current time, and a JSONException from that reset also
     * yields null.
     */
    public static JSONObject parseSnapshot(String json) {
        if (json == null) return null;
        try {
            return resetDailyCounters(new JSONObject(json), System.currentTimeMillis());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Mutates and returns snap. Nothing changes when "todayStart" is missing, unparseable, or
     * already at or after today's local midnight. Example: todayStart is yesterday 18:00 and now
     * is 07:30. Then todayStart becomes today 00:00 as UTC ISO, existing day counters become 0,
     * night and volume fields are removed, and each mama med loses its "today" flag.
     */
    public static JSONObject resetDailyCounters(JSONObject snap, long now) throws JSONException {
        String since = optNonBlankString(snap, "todayStart");
        if (since == null) return snap;
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long midnight = today.getTimeInMillis();
        long storedAt = WidgetUtils.parseIsoTime(since);
        if (storedAt < 0 || storedAt >= midnight) return snap;
        snap.put("todayStart", WidgetUtils.formatIsoUtc(midnight));
        // Only counters already present are zeroed, so a snapshot lacking a field does not gain
        // one.
        for (String key : new String[]{ "todayFeedings", "todaySleepMs", "todayDiapers", "todayMl" }) {
            if (snap.has(key)) snap.put(key, 0);
        }
        // These fields are removed rather than zeroed, so readers see them as absent until a newer
        // snapshot supplies them.
        for (String key : new String[]{ "todayVolume", "nightSleepMs", "nightWakeups", "nightFeedings" }) {
            snap.remove(key);
        }
        JSONObject mama = snap.optJSONObject("mama");
        JSONArray meds = mama != null ? mama.optJSONArray("meds") : null;
        for (int i = 0; meds != null && i < meds.length(); i++) {
            JSONObject med = meds.optJSONObject(i);
            if (med != null) med.put("today", false);
        }
        return snap;
    }

    /**
     * Number of baby slots refreshAllWidgets checks for ongoing feed notifications.
     */
    static final int SNAPSHOT_BABIES = 3;

    /**
     * A null or empty id maps to the plain "snapshot" key.
     */
    public static String snapshotKey(String id) {
        return id == null || id.isEmpty() ? "snapshot" : "snapshot:" + id;
    }

    public static JSONObject loadSnapshot(Context ctx) {
        return parseSnapshot(widgetPrefs(ctx).getString("snapshot", null));
    }

    /**
     * A null or empty id reads the plain snapshot. A baby with no stored entry of its own falls
     * back to the plain snapshot only if it is the signed-in session's baby; any other such baby
     * yields null.
     */
    public static JSONObject loadBabySnapshot(Context ctx, String babyId) {
        if (babyId == null || babyId.isEmpty()) return loadSnapshot(ctx);
        JSONObject own = parseSnapshot(widgetPrefs(ctx).getString(snapshotKey(babyId), null));
        if (own != null) return own;
        WidgetSession session = WidgetQueue.loadSession(widgetPrefs(ctx));
        if (session != null && babyId.equals(session.babyId)) return loadSnapshot(ctx);
        return null;
    }

    /**
     * Applies one field edit to the stored snapshots of baby kept; null or empty means the
     * signed-in baby. When tap is given, each key's patch is recorded in tap.edits under the
     * preferences key, so resolveTap can undo exactly those copies. Missing or unparseable
     * snapshots are skipped. A failure on one key leaves that key unwritten, and all writes land
     * in one apply.
     */
    public static synchronized void applyEditToSnapshots(Context ctx, String field, Object value, int add,
                                                         String kept, JSONObject tap) {
        SharedPreferences prefs = widgetPrefs(ctx);
        SharedPreferences.Editor edit = prefs.edit();
        WidgetSession session = WidgetQueue.loadSession(WidgetQueue.getPreferences(ctx));
        String main = session != null ? session.babyId : null;
        boolean isMain = kept == null || kept.isEmpty();
        // The signed-in baby's snapshot is also stored under the plain key, so both copies get the edit.
        String[] keys = main != null && !main.isEmpty() && (isMain || kept.equals(main))
            ? new String[]{ snapshotKey(kept), isMain ? snapshotKey(main) : "snapshot" }
            : new String[]{ snapshotKey(kept) };
        // Example with session baby "m": kept "m" gives "snapshot:m" and "snapshot"; kept empty
        // gives "snapshot" and "snapshot:m"; kept "x" gives only "snapshot:x".
        for (String key : keys) {
            JSONObject snap = parseSnapshot(prefs.getString(key, null));
            if (snap == null) continue;
            try {
                // Without a tap the patch is a throwaway object, so the edit is made but nothing
                // records how to undo it.
                JSONObject patch = tap != null ? tap.getJSONObject("edits") : new JSONObject();
                if (!patch.has(key)) patch.put(key, new JSONObject());
                applyEdit(snap, field, value, add, patch.getJSONObject(key));
                // The copy written back is the one parseSnapshot already reset, so any daily reset
                // is stored along with the edit.
                edit.putString(key, snap.toString());
            } catch (Exception ignored) {
            }
        }
        edit.apply();
    }

    // Records each edited field as [original, new value, summed delta] so it can be reverted or replayed.
    public static void applyEdit(JSONObject snap, String field, Object value, int add, JSONObject patch)
        throws JSONException {
        // Field "a.b" edits key b inside nested object a, and a missing a makes the call a no-op.
        // Without a dot, indexOf returns -1, so substring(0) keeps the whole field name.
        int dot = field.indexOf('.');
        JSONObject target = dot < 0 ? snap : snap.optJSONObject(field.substring(0, dot));
        if (target == null) return;
        String key = field.substring(field.indexOf('.') + 1);
        // For counter edits the value becomes the current int plus add, with a missing value read
        // as 0.
        if (add != 0) value = target.optInt(key, 0) + add;
        JSONArray slot = patch.optJSONArray(field);
        // The original is captured only on the first edit of a field in this patch, so repeated
        // edits still revert to the value from before the tap. Example: todayFeedings 3 with add 1
        // twice gives the slot [3, 5, 2].
        if (slot == null) {
            slot = new JSONArray()
                .put(target.has(key) ? target.get(key) : JSONObject.NULL);
            patch.put(field, slot);
        }
        // Index 1 always holds the latest value, which revertEdits compares the snapshot against.
        slot.put(1, value != null ? value : JSONObject.NULL);
        // Index 2 exists only for counter edits; applyEdits uses its presence to re-add the delta
        // instead of copying a value.
        if (add != 0) slot.put(2, slot.optInt(2, 0) + add);
        if (value == null) target.remove(key);
        else target.put(key, value);
    }

    /**
     * Missing or unreadable stored taps give an empty array.
     */
    public static JSONArray loadTaps(Context ctx) {
        try {
            return new JSONArray(widgetPrefs(ctx).getString("taps", "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * The id lets resolveTap find and remove this tap. "at" drives pruning and tells applyTapsFor
     * whether a snapshot already includes the tap.
     */
    public static JSONObject newTap() {
        JSONObject tap = new JSONObject();
        try {
            tap.put("id", UUID.randomUUID().toString())
                .put("at", System.currentTimeMillis())
                .put("edits", new JSONObject());
        } catch (Exception ignored) {
        }
        return tap;
    }

    /**
     * Drops stored taps more than 24 hours (86,400,000 ms) older than the new tap's time, plus
     * non-object entries, then appends tap. The tap's time is also saved as "intentAt". Example: a
     * tap 25 hours older than the new one is discarded.
     */
    public static synchronized void addTap(Context ctx, JSONObject tap) {
        long now = tap.optLong("at");
        JSONArray kept = new JSONArray();
        JSONArray existing = loadTaps(ctx);
        for (int i = 0; i < existing.length(); i++) {
            JSONObject t = existing.optJSONObject(i);
            if (t != null && now - t.optLong("at") < 86_400_000L) kept.put(t);
        }
        widgetPrefs(ctx).edit()
            .putString("taps", kept.put(tap).toString())
            .putLong("intentAt", now).apply();
    }

    /**
     * Reverts the tap's patches in every snapshot key it touched, then removes the tap (matched by
     * id) from the stored list, all in one apply. A tap without edits only gets removed.
     */
    public static synchronized void resolveTap(Context ctx, JSONObject tap) {
        SharedPreferences prefs = widgetPrefs(ctx);
        SharedPreferences.Editor edit = prefs.edit();
        JSONObject edits = tap.optJSONObject("edits");
        for (Iterator<String> it = edits != null ? edits.keys() : new ArrayList<String>().iterator();
             it.hasNext(); ) {
            String key = it.next();
            JSONObject snap = parseSnapshot(prefs.getString(key, null));
            if (snap == null) continue;
            try {
                // Re-parsing also applies the daily reset, so the reverted snapshot is written
                // back in its reset form.
                revertEdits(snap, edits.getJSONObject(key));
                edit.putString(key, snap.toString());
            } catch (Exception ignored) {
            }
        }
        JSONArray kept = new JSONArray();
        JSONArray existing = loadTaps(ctx);
        for (int i = 0; i < existing.length(); i++) {
            JSONObject t = existing.optJSONObject(i);
            if (t != null && !t.optString("id").equals(tap.optString("id"))) kept.put(t);
        }
        edit.putString("taps", kept.toString()).apply();
    }

    /**
     * Restores slot[0], or removes the key when the original was absent, but only if the current
     * value still equals slot[1] when both are compared as strings. Example: a tap set sleepId to
     * "s1"; if the field has since become "s2", it is left alone. Fields whose nested object is
     * missing are skipped.
     */
    public static void revertEdits(JSONObject snap, JSONObject patch) throws JSONException {
        for (Iterator<String> keys = patch.keys(); keys.hasNext(); ) {
            String field = keys.next();
            int dot = field.indexOf('.');
            JSONObject target = dot < 0 ? snap : snap.optJSONObject(field.substring(0, dot));
            JSONArray slot = patch.getJSONArray(field);
            String key = field.substring(field.indexOf('.') + 1);
            boolean untouched = target != null
                && String.valueOf(target.has(key) ? target.get(key) : JSONObject.NULL)
                .equals(String.valueOf(slot.get(1)));
            if (!untouched) continue;
            if (slot.isNull(0)) target.remove(key);
            else target.put(key, slot.get(0));
        }
    }

    /**
     * Reconciles stored taps with a fresh snapshot of babyId. Without a parseable "basedAt",
     * nothing happens and the tap list is not rewritten. Taps at or before basedAt lose this
     * baby's patch because the snapshot already includes them, and taps left with no patches are
     * dropped. The rest are replayed onto full in stored order, and the pruned list is saved.
     */
    public static synchronized void applyTapsFor(Context ctx, String babyId, JSONObject full) {
        String anchorIso = optNonBlankString(full, "basedAt");
        long anchorMs = anchorIso != null ? WidgetUtils.parseIsoTime(anchorIso) : -1;
        if (anchorMs < 0) return;
        // optTimeMs returns -1 when "todayStart" is missing, so every replayed tap then counts as
        // today.
        long todayStart = optTimeMs(full, "todayStart");
        JSONArray kept = new JSONArray();
        JSONArray existing = loadTaps(ctx);
        for (int i = 0; i < existing.length(); i++) {
            JSONObject tap = existing.optJSONObject(i);
            if (tap == null) continue;
            JSONObject allPatches = tap.optJSONObject("edits");
            if (allPatches == null) continue;
            // This removal mutates the tap object that is saved back at the end.
            if (tap.optLong("at") <= anchorMs) allPatches.remove(babyId);
            if (allPatches.length() > 0) kept.put(tap);
        }
        for (int i = 0; i < kept.length(); i++) {
            JSONObject tap = kept.optJSONObject(i);
            if (tap == null) continue;
            JSONObject allPatches = tap.optJSONObject("edits");
            JSONObject patch = allPatches != null ? allPatches.optJSONObject(babyId) : null;
            if (patch == null) continue;
            try {
                // Errors are swallowed per tap, so one malformed patch does not stop the others
                // from replaying.
                applyEdits(full, patch, tap.optLong("at") >= todayStart);
            } catch (Exception ignored) {
            }
        }
        widgetPrefs(ctx).edit().putString("taps", kept.toString()).apply();
    }

    /**
     * Counter slots (more than two elements) add their summed delta to the current value only when
     * today is true, so a counter that has since reset is not inflated. Other slots set slot[1],
     * or remove the key when it is null. Example: todayFeedings 5 with slot [3, 4, 1] and today
     * true becomes 6.
     */
    public static void applyEdits(JSONObject snap, JSONObject patch, boolean today) throws JSONException {
        for (Iterator<String> it = patch.keys(); it.hasNext(); ) {
            String field = it.next();
            int dot = field.indexOf('.');
            JSONObject target = dot < 0 ? snap : snap.optJSONObject(field.substring(0, dot));
            if (target == null) continue;
            JSONArray slot = patch.getJSONArray(field);
            String key = field.substring(field.indexOf('.') + 1);
            if (slot.length() > 2) {
                if (today) {
                    int current = target.optInt(key, 0);
                    target.put(key, slot.getInt(2) + current);
                }
            } else if (slot.isNull(1)) target.remove(key);
            else target.put(key, slot.get(1));
        }
    }

    /**
     * Adds an entry only for a baby that is asleep, which needs both a non-blank sleep id and a
     * start time. The last feed time is -1 when absent.
     */
    public static void addSleepEntry(ArrayList<SleepEntry> entries, String babyId, JSONObject snap) {
        if (babyId == null) return;
        if (snap == null) return;
        String sleepId = optNonBlankString(snap, "sleepId");
        String startIso = optNonBlankString(snap, "sleepStartedAt");
        if (sleepId == null || startIso == null) return;
        long started = WidgetUtils.parseIsoTime(startIso);
        String feedIso = optNonBlankString(snap, "lastFeedingAt");
        long fed = feedIso != null ? WidgetUtils.parseIsoTime(feedIso) : -1;
        entries.add(new SleepEntry(babyId, sleepId, started, fed));
    }

    /**
     * Missing, empty or JSON-null values give -1.
     */
    public static long optTimeMs(JSONObject s, String key) {
        String iso = optNonBlankString(s, key);
        return iso != null ? WidgetUtils.parseIsoTime(iso) : -1;
    }

    /**
     * w is the [start, end] pair from bedWindow and t the time to label. From the end onward the
     * result is "overdueLabel"; inside the window it is "bedUntilTpl" with the end time; before
     * the window it is the range. Example: window 15:00–16:00 at 15:20 gives the "until 16:00"
     * form.
     */
    public static String bedRangeLabel(Context ctx, JSONObject s, long[] w, long t, boolean kid) {
        if (t >= w[1]) return s.optString("overdueLabel", "");
        if (t >= w[0]) return s.optString("bedUntilTpl", "{time}")
            .replace("{time}", formatClock(ctx, w[1]));
        String tpl;
        if (kid) {
            tpl = s.optString("bedRangeTpl", "{from}\u2013{to}");
        } else {
            // Only the part of the template from {from} to {to} is used here.
            Matcher m = Pattern.compile("\\{from\\}[^{]*\\{to\\}")
                .matcher(s.optString("bedRangeTpl", "{from}\u2013{to}"));
            // Example: "Bed {from}–{to} tonight" becomes "{from}–{to}". Because [^{]* forbids
            // another placeholder in between, a template without such a pair uses the default dash
            // form.
            tpl = m.find() ? m.group() : "{from}\u2013{to}";
        }
        return tpl.replace("{from}", formatClock(ctx, w[0]))
            .replace("{to}", formatClock(ctx, w[1]));
    }

    /**
     * Returns null while asleep, without a two-element "bedWindowMs", or without a parseable
     * "sleepEndedAt". Otherwise the offsets count from the wake time. Example: woke at 13:00 with
     * window [7,200,000, 10,800,000] gives 15:00 and 16:00.
     */
    public static long[] bedWindow(JSONObject s) {
        if (s == null || optNonBlankString(s, "sleepStartedAt") != null) return null;
        JSONArray w = s.optJSONArray("bedWindowMs");
        String from = optNonBlankString(s, "sleepEndedAt");
        long woke = from != null ? WidgetUtils.parseIsoTime(from) : -1;
        return w != null && w.length() == 2 && woke >= 0
            ? new long[]{ woke + w.optLong(0), woke + w.optLong(1) }
            : null;
    }

    /**
     * Each medName is trimmed of whitespace, Unicode separators and byte-order marks, then
     * lower-cased in the root locale, so key must already be in that form. The first match wins;
     * no "lasts" or no match gives null. A row without medName throws.
     */
    public static JSONObject findMedLast(JSONObject snap, String key) throws JSONException {
        JSONArray lasts = snap.optJSONArray("lasts");
        for (int i = 0; lasts != null && i < lasts.length(); i++) {
            JSONObject m = lasts.getJSONObject(i);
            if (m.getString("medName").replaceAll("^[\\s\\p{Z}\\uFEFF]+|[\\s\\p{Z}\\uFEFF]+$", "")
                .toLowerCase(Locale.ROOT).equals(key)) return m;
        }
        return null;
    }

    /**
     * Uses the device's 12/24-hour time format preference.
     */
    public static String formatClock(Context ctx, long time) {
        return android.text.format.DateFormat.getTimeFormat(ctx).format(new Date(time));
    }

    /**
     * Builds the reduced state planReminder works on. It has the six live id/time fields (JSON
     * null when blank) and "paused". "lasts" is JSON null, so dose kinds keep their reminder
     * unless scheduleReminders adds fetched history. Returns null when the baby has no snapshot.
     */
    public static JSONObject buildSnapshotState(Context ctx, String babyId) throws JSONException {
        JSONObject s = loadBabySnapshot(ctx, babyId);
        if (s == null) return null;
        JSONObject live = new JSONObject();
        for (String k : new String[]{ "lastFeedingAt", "feedNowId", "sleepId", "sleepStartedAt", "sleepEndedAt", "walkId" }) {
            String v = optNonBlankString(s, k);
            live.put(k, v != null ? v : JSONObject.NULL);
        }
        live.put("paused", s.optBoolean("paused", false));
        live.put("lasts", JSONObject.NULL);
        return live;
    }

    /**
     * Unknown names fall back to "sounds" and "health", and equal picks force a different second.
     * Examples: ("health", "health") gives ["health", "sounds"]; ("sounds", "sounds") and
     * ("bogus", null) both give ["sounds", "health"].
     */
    public static String[] resolveSections(String primary, String secondary) {
        String first = "sounds";
        for (String s : sectionKeys) {
            if (s.equals(primary)) {
                first = s;
                break;
            }
        }
        String second = "health";
        for (String s : sectionKeys) {
            if (s.equals(secondary)) {
                second = s;
                break;
            }
        }
        if (first.equals(second)) {
            second = "health".equals(first) ? "sounds" : "health";
        }
        return new String[]{ first, second };
    }

    /**
     * Missing keys, JSON null and empty strings all read as null. Non-string values come back as
     * their string form through optString.
     */
    public static String optNonBlankString(JSONObject o, String key) {
        if (o == null || o.isNull(key)) return null;
        String s = o.optString(key, null);
        return s != null && !s.isEmpty() ? s : null;
    }

    /**
     * Returns {"do":"cancel"}, {"do":"keep"} or {"do":"set","at":ms} with an optional "body". A
     * paused snapshot cancels every kind. Kinds whose case breaks out keep their reminder, and
     * unknown kinds do too. Missing required entry fields throw JSONException. df formats times
     * inserted into bodies.
     */
    public static JSONObject planReminder(JSONObject e, JSONObject snap, long now, DateFormat df) throws JSONException {
        JSONObject cancel = new JSONObject().put("do", "cancel");
        JSONObject keep = new JSONObject().put("do", "keep");
        if (snap.optBoolean("paused", false)) return cancel;
        switch (e.getString("kind")) {
            case "doseDay": {
                // JSON null "lasts" means dose history was not fetched, so the reminder is kept
                // rather than judged.
                if (snap.isNull("lasts")) break;
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(now);
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                long dayStart = day.getTimeInMillis();
                day.add(Calendar.DAY_OF_MONTH, 1);
                // Cancelled only when the reminder falls within today's local day and the med's
                // last dose was logged since local midnight.
                boolean inDay = e.getLong("at") >= dayStart && e.getLong("at") < day.getTimeInMillis();
                JSONObject last = findMedLast(snap, e.getString("med"));
                boolean takenToday = last != null
                    && WidgetUtils.parseIsoTime(last.getString("at")) >= dayStart;
                if (inDay && takenToday) return cancel;
                break;
            }
            case "dose": {
                if (snap.isNull("lasts")) break;
                JSONObject last = findMedLast(snap, e.getString("med"));
                if (last == null) return cancel;
                // Example: last dose 08:00 with hours 6 gives 14:00. It is set only if that is
                // still ahead and not past "untilAt"; a null untilAt means no limit. A med with no
                // logged dose cancels.
                long next = WidgetUtils.parseIsoTime(last.getString("at")) + e.getLong("hours") * 3_600_000L;
                boolean windowOpen = e.isNull("untilAt") || next <= e.getLong("untilAt");
                return next > now && windowOpen
                    ? new JSONObject().put("do", "set").put("at", next)
                    : cancel;
            }
            case "ask":
                String want = e.getString("what");
                // The live id depends on e.what: sleep counts only while a sleep is running,
                // "feed" uses the running feed id, and anything else uses walkId. The reminder
                // stays only while that id equals e.entry, so it goes once the activity ends or
                // another starts.
                String live = "sleep".equals(want)
                    ? optNonBlankString(snap, "sleepStartedAt") != null
                    ? optNonBlankString(snap, "sleepId") : null
                    : "feed".equals(want) ? optNonBlankString(snap, "feedNowId")
                    : optNonBlankString(snap, "walkId");
                return e.getString("entry").equals(live) ? keep : cancel;
            case "bed": {
                // Kept only while no sleep runs and the last sleep ended exactly at e.woke; a
                // later nap gives a different end time and cancels it.
                String napDone = optNonBlankString(snap, "sleepEndedAt");
                boolean still = optNonBlankString(snap, "sleepStartedAt") == null
                    && napDone != null
                    && WidgetUtils.parseIsoTime(napDone) == e.getLong("woke");
                return still ? keep : cancel;
            }
            case "self": {
                long sAt = e.getLong("at");
                long startOf = MamaWidget.startOfDay(now);
                Calendar firstOfTomorrow = Calendar.getInstance();
                firstOfTomorrow.setTimeInMillis(startOf);
                firstOfTomorrow.add(Calendar.DAY_OF_MONTH, 1);
                // Only reminders still ahead and before tomorrow's start are re-planned; others
                // keep their current schedule.
                if (sAt <= now || sAt >= firstOfTomorrow.getTimeInMillis()) break;
                JSONArray marks = snap.optJSONArray("marks");
                JSONArray meds = e.getJSONArray("meds");
                List<String> taken = new ArrayList<>();
                // Names in e.taken count as done unless a mark since startOf says otherwise. The
                // inner loop never stops early, so the last matching mark wins. Example: meds [A,
                // B], taken [A] and a mark today {B, on: true} leave nothing missed and cancel;
                // without that mark the body is "B".
                for (int i = 0; i < e.getJSONArray("taken").length(); i++) {
                    taken.add(e.getJSONArray("taken").getString(i));
                }
                StringBuilder missed = new StringBuilder();
                for (int i = 0; i < meds.length(); i++) {
                    String name = meds.getString(i);
                    boolean done = taken.contains(name);
                    for (int j = 0; marks != null && j < marks.length(); j++) {
                        JSONObject mark = marks.getJSONObject(j);
                        if (name.equals(mark.optString("name"))
                            && WidgetUtils.parseIsoTime(mark.optString("at", "")) >= startOf) {
                            done = mark.optBoolean("on");
                        }
                    }
                    if (!done) missed.append(missed.length() > 0 ? ", " : "").append(name);
                }
                return missed.length() == 0 ? cancel
                    : new JSONObject().put("do", "set").put("at", sAt).put("body", missed.toString());
            }
            case "feed": {
                String lastFeed = optNonBlankString(snap, "lastFeedingAt");
                boolean running = optNonBlankString(snap, "feedNowId") != null;
                if (running || lastFeed == null) return cancel;
                long last = WidgetUtils.parseIsoTime(lastFeed);
                // Example: last feed 10:00, everyMs three hours and notBefore 12:00 give 13:00,
                // and "{time}" in the body becomes 10:00. A running feed or no recorded feed
                // cancels instead.
                long at = Math.max(last + e.getLong("everyMs"), e.getLong("notBefore"));
                if (at <= now) return cancel;
                String body = e.getJSONObject("n").getString("body")
                    .replace("{time}", df.format(new Date(last)));
                return new JSONObject().put("do", "set").put("at", at).put("body", body);
            }
            case "dosePlan": {
                JSONArray rows = snap.optJSONArray("rows");
                JSONArray times = e.optJSONArray("times");
                // Rows that were not fetched or were rejected, or a missing times list, keep the
                // reminder.
                if (rows == null || times == null) break;
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(MamaWidget.startOfDay(now));
                long dayStart = c.getTimeInMillis();
                c.add(Calendar.DAY_OF_MONTH, 1);
                long dayEnd = c.getTimeInMillis();
                // Only a reminder planned within today is matched against today's doses.
                if (e.getLong("at") < dayStart || e.getLong("at") >= dayEnd) break;
                java.util.LinkedHashMap<String, Long> slots = new java.util.LinkedHashMap<>();
                for (int i = 0; i < times.length(); i++) {
                    String t = times.getString(i);
                    c.setTimeInMillis(dayStart);
                    // Times must be zero-padded "HH:MM", with hours in characters 0–1 and minutes
                    // in 3–4. A malformed time throws, which scheduleReminders catches for that
                    // entry.
                    c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t.substring(0, 2)));
                    c.set(Calendar.MINUTE, Integer.parseInt(t.substring(3, 5)));
                    slots.put(t, c.getTimeInMillis());
                }
                java.util.List<JSONObject> todays = new java.util.ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject r = rows.getJSONObject(i);
                    long at = WidgetUtils.parseIsoTime(r.optString("at"));
                    // Keeps today's rows of kind "med" whose normalized name equals e.med, in the
                    // same form findMedLast uses.
                    if ("med".equals(r.optString("kind")) && at >= dayStart && at < dayEnd
                        && r.optString("medName", "")
                        .replaceAll("^[\\s\\p{Z}\\uFEFF]+|[\\s\\p{Z}\\uFEFF]+$", "")
                        .toLowerCase(Locale.ROOT).equals(e.getString("med"))) {
                        todays.add(r);
                    }
                }
                // Rows are ordered before assignment because earlier rows claim slots first in
                // both passes.
                todays.sort(java.util.Comparator.comparing(new RowSortKey(1)));
                // Doses logged with a slot claim it first; the rest take the nearest free slot.
                java.util.Set<String> claimed = new java.util.HashSet<>();
                java.util.List<JSONObject> unslotted = new java.util.ArrayList<>();
                for (JSONObject r : todays) {
                    String slot = optNonBlankString(r, "slot");
                    if (slot != null && slots.containsKey(slot) && !claimed.contains(slot)) {
                        claimed.add(slot);
                    } else {
                        unslotted.add(r);
                    }
                }
                // Each remaining dose takes the unclaimed slot nearest in absolute time. The
                // strict comparison gives ties to the slot listed first. Example: times 08:00 and
                // 20:00 with one unslotted dose at 09:30 claim 08:00, so that reminder cancels and
                // the 20:00 one is kept. Doses beyond the free slots claim nothing.
                for (JSONObject r : unslotted) {
                    long at = WidgetUtils.parseIsoTime(r.getString("at"));
                    String best = null;
                    for (String s : slots.keySet()) {
                        if (claimed.contains(s)) continue;
                        if (best == null || Math.abs(slots.get(s) - at) < Math.abs(slots.get(best) - at)) {
                            best = s;
                        }
                    }
                    if (best != null) claimed.add(best);
                }
                return claimed.contains(e.getString("time")) ? cancel : keep;
            }
        }
        return keep;
    }

    /**
     * Starts an FFmpegKit transcode of lengthMs from startMs and returns the session at once;
     * progress and results arrive through listener and callback. Input is limited to local files
     * and the listed containers. Output is scaled to fit maxSide with even sides, in BT.709
     * yuv420p at no more than 30 fps, with MPEG-4 video and stereo AAC. Metadata and chapters are
     * dropped and the index is moved to the front. Times are passed in seconds, so 1500 ms becomes
     * "1.5".
     */
    public static com.arthenica.ffmpegkit.FFmpegSession transcodeClip(File source, File target, long startMs, long lengthMs, int maxSide,
                                       LogCallback listener, com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback callback) {
        String[] args = { "-nostdin", "-v", "error", "-y", "-ss", String.valueOf(startMs / 1000.0),
            "-protocol_whitelist", "file", "-format_whitelist", "mov,matroska,webm,avi",
            "-i", source.getAbsolutePath(), "-t", String.valueOf(lengthMs / 1000.0),
            "-map", "0:V:0", "-map", "0:a:0?", "-vf",
            "scale=w='min(iw," + maxSide + ")':h='min(ih," + maxSide
                + ")':force_original_aspect_ratio=decrease:force_divisible_by=2:reset_sar=1"
                + ":out_color_matrix=bt709:out_primaries=bt709:out_transfer=bt709,format=yuv420p",
            "-fpsmax", "30", "-c:v", "mpeg4", "-b:v", "6M", "-maxrate", "8M", "-bufsize", "4M",
            "-c:a", "aac", "-ac", "2", "-b:a", "96000", "-map_metadata", "-1", "-map_chapters", "-1",
            "-movflags", "+faststart", target.getAbsolutePath() };
        // The session is built directly with the global log redirection strategy and submitted to
        // FFmpegKitConfig's executor.
        com.arthenica.ffmpegkit.FFmpegSession session = new com.arthenica.ffmpegkit.FFmpegSession(args, listener, callback, FFmpegKitConfig.globalLogRedirectionStrategy);
        com.arthenica.ffmpegkit.AsyncFFmpegExecuteTask task = new com.arthenica.ffmpegkit.AsyncFFmpegExecuteTask(session);
        FFmpegKitConfig.asyncExecutorService.submit(task);
        return session;
    }

    /**
     * Re-plans all entries in "remind.notify", "remind.dose" and "remind.quiet", skipping
     * unreadable lists. Cancelled entries lose their alarm and stored copy, kept entries are
     * untouched, and planned ones are scheduled in one batch. network allows fetching dose
     * history, cached per baby for this call, so each endpoint is hit at most once per baby. An
     * exception skips only its own entry.
     */
    public static void scheduleReminders(Context ctx, boolean network) {
        List<JSONObject> entries = new ArrayList<>();
        for (String key : new String[]{ "notify", "dose", "quiet" }) {
            try {
                JSONArray list = new JSONArray(widgetPrefs(ctx).getString("remind." + key, "[]"));
                for (int i = 0; i < list.length(); i++) entries.add(list.getJSONObject(i));
            } catch (Exception ignored) {
            }
        }
        if (entries.isEmpty()) return;
        long now = System.currentTimeMillis();
        DateFormat df = android.text.format.DateFormat.getTimeFormat(ctx);
        com.capacitorjs.plugins.localnotifications.NotificationStorage stash =
            new com.capacitorjs.plugins.localnotifications.NotificationStorage(ctx);
        List<com.capacitorjs.plugins.localnotifications.LocalNotification> schedule = new ArrayList<>();
        Map<String, JSONArray> medLasts = new HashMap<>();
        Map<String, JSONArray> todayRows = new HashMap<>();
        JSONObject homeNow = loadSnapshot(ctx);
        boolean hiddenNow = homeNow != null && homeNow.optBoolean("paused", false);
        for (JSONObject e : entries) {
            try {
                String babyId = optNonBlankString(e, "baby");
                JSONObject snap = buildSnapshotState(ctx, babyId);
                // Only dose kinds can be planned without a snapshot. They get state with "lasts"
                // null and the home snapshot's paused flag.
                if (snap == null && !e.getString("kind").startsWith("dose")) continue;
                if (snap == null) snap = new JSONObject().put("lasts", JSONObject.NULL).put("paused", hiddenNow);
                if ("self".equals(e.getString("kind"))) {
                    snap.put("marks", MamaWidget.loadSelfMeds(ctx));
                }
                if (network && e.getString("kind").startsWith("dose")) {
                    if ("dosePlan".equals(e.getString("kind"))) {
                        if (!todayRows.containsKey(babyId)) {
                            JSONArray rows = fetchHealthJson(ctx, babyId,
                                "/health/events?kind=med&limit=1000&from="
                                    + java.net.URLEncoder.encode(WidgetUtils.formatIsoUtc(MamaWidget.startOfDay(now)), "UTF-8"));
                            // A failed fetch, or one returning the 1000-row request limit and so
                            // possibly cut off, is cached as null. "rows" then stays unset and
                            // planReminder keeps the reminder.
                            todayRows.put(babyId, rows == null || rows.length() >= 1000 ? null : rows);
                        }
                        if (todayRows.get(babyId) != null) snap.put("rows", todayRows.get(babyId));
                    } else {
                        if (!medLasts.containsKey(babyId)) {
                            // A null result is cached too, so a failure is not retried in this run
                            // and "lasts" stays JSON null.
                            medLasts.put(babyId, fetchHealthJson(ctx, babyId, "/health/meds"));
                        }
                        if (medLasts.get(babyId) != null) snap.put("lasts", medLasts.get(babyId));
                    }
                }
                JSONObject plan = planReminder(e, snap, now, df);
                int id = e.getInt("id");
                boolean cancel = "cancel".equals(plan.getString("do"));
                if (cancel) {
                    // The PendingIntent is rebuilt with the reminder id as request code and the
                    // publisher as target, which AlarmManager uses to find the alarm to cancel.
                    // Android 12 and later require an explicit mutability flag. The copy stored
                    // under the id string in "NOTIFICATION_STORE" is removed as well.
                    int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
                    PendingIntent op = PendingIntent.getBroadcast(ctx, id,
                        new Intent(ctx, TimedNotificationPublisher.class), flags);
                    AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                    if (am != null) am.cancel(op);
                    String tag = Integer.toString(id);
                    SharedPreferences.Editor edit = ctx.getSharedPreferences("NOTIFICATION_STORE", Context.MODE_PRIVATE).edit();
                    edit.remove(tag);
                    edit.apply();
                    continue;
                }
                // Anything but "set", in practice "keep", leaves the existing notification as it
                // is.
                if (!"set".equals(plan.getString("do"))) continue;
                schedule.add(buildNotification(e, id, plan));
            } catch (Exception ignored) {
            }
        }
        if (schedule.isEmpty()) return;
        // Notifications are saved to the plugin's storage first, then scheduled through its
        // manager without a plugin call.
        stash.appendNotifications(schedule);
        new com.capacitorjs.plugins.localnotifications.LocalNotificationManager(stash, null, ctx,
            com.getcapacitor.CapConfig.loadDefault(ctx)).schedule(null, schedule);
    }

    /**
     * A body from the plan overrides the template body, and "extra" and "actionTypeId" are copied
     * when present. The time is plan.at written as UTC ISO and allowed while idle. A missing "n",
     * title or body throws.
     */
    public static com.capacitorjs.plugins.localnotifications.LocalNotification buildNotification(JSONObject e, int id, JSONObject plan)
        throws ParseException, JSONException {
        JSONObject n = e.getJSONObject("n");
        JSObject note = new JSObject();
        note.put("id", id);
        note.put("title", n.getString("title"));
        note.put("body", plan.has("body") ? plan.getString("body") : n.getString("body"));
        if (n.has("extra")) note.put("extra", JSObject.fromJSONObject(n.getJSONObject("extra")));
        if (n.has("actionTypeId")) note.put("actionTypeId", n.getString("actionTypeId"));
        JSObject schedAt = new JSObject();
        schedAt.put("at", WidgetUtils.formatIsoUtc(plan.getLong("at")));
        schedAt.put("allowWhileIdle", true);
        note.put("schedule", schedAt);
        return com.capacitorjs.plugins.localnotifications.LocalNotification.buildNotificationFromJSObject(note);
    }

    /**
     * Returns null without a session, on any status other than 200, or when the UTF-8 body is not
     * a JSON array.
     */
    public static JSONArray fetchHealthJson(Context ctx, String babyId, String path) {
        WidgetSession account = WidgetQueue.loadSession(ctx);
        if (account == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (WidgetQueue.sendWidget(account, "GET", path, null, out, babyId) != 200) return null;
        try {
            return new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A missing or malformed list gives an empty array.
     */
    public static JSONArray loadBabies(Context ctx) {
        String json = widgetPrefs(ctx).getString("babies", null);
        if (json == null) return new JSONArray();
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * Returns the id stored for slot i under "baby:" plus i, or null.
     */
    public static String loadBabyId(Context ctx, int i) {
        return widgetPrefs(ctx).getString("baby:" + i, null);
    }

    /**
     * Re-arms the periodic refresh alarm and rebuilds each widget type's instances. It refreshes
     * previews on Android 15 and later, then posts or cancels the ongoing feed notification for
     * each baby slot.
     */
    public static void refreshAllWidgets(Context ctx) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // ELAPSED_REALTIME does not wake the device, and the interval is inexact. Request code
            // 20 with FLAG_UPDATE_CURRENT makes every call replace the same alarm rather than add
            // another.
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                PendingIntent.getBroadcast(ctx, 20, new Intent(ctx, Refresh.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        int[] lockIds = AppWidgetManager.getInstance(ctx)
            .getAppWidgetIds(new ComponentName(ctx, LockWidget.class));
        if (lockIds.length != 0) {
            // Lock widget views take no id, so one RemoteViews is built and sent to every
            // instance.
            RemoteViews lockFit = LockWidget.buildViews(ctx);
            for (int id : lockIds) AppWidgetManager.getInstance(ctx).updateAppWidget(id, lockFit);
        }
        for (int id : AppWidgetManager.getInstance(ctx)
            .getAppWidgetIds(new ComponentName(ctx, HomeWidget.class))) {
            AppWidgetManager.getInstance(ctx).updateAppWidget(id, HomeWidget.buildRemoteViews(ctx, id));
        }
        for (int id : AppWidgetManager.getInstance(ctx)
            .getAppWidgetIds(new ComponentName(ctx, LogWidget.class))) {
            AppWidgetManager.getInstance(ctx).updateAppWidget(id, LogWidget.buildViews(ctx, id));
        }
        for (int id : AppWidgetManager.getInstance(ctx)
            .getAppWidgetIds(new ComponentName(ctx, WakeWidget.class))) {
            AppWidgetManager.getInstance(ctx).updateAppWidget(id, WakeWidget.buildViews(ctx, id));
        }
        for (int id : AppWidgetManager.getInstance(ctx)
            .getAppWidgetIds(new ComponentName(ctx, FeedWidget.class))) {
            AppWidgetManager.getInstance(ctx).updateAppWidget(id, FeedWidget.buildViews(ctx, id));
        }
        for (int id : AppWidgetManager.getInstance(ctx)
            .getAppWidgetIds(new ComponentName(ctx, DayWidget.class))) {
            AppWidgetManager.getInstance(ctx).updateAppWidget(id, DayWidget.buildViews(ctx, id));
        }
        for (int id : AppWidgetManager.getInstance(ctx)
            .getAppWidgetIds(new ComponentName(ctx, PhotoWidget.class))) {
            AppWidgetManager.getInstance(ctx).updateAppWidget(id, PhotoWidget.buildRemoteViews(ctx, id));
        }
        PlanWidget.updateAll(ctx);
        CalWidget.refreshAll(ctx);
        SoundsWidget.updateAllWidgets(ctx);
        for (int id : AppWidgetManager.getInstance(ctx)
            .getAppWidgetIds(new ComponentName(ctx, HealthWidget.class))) {
            AppWidgetManager.getInstance(ctx).updateAppWidget(id, HealthWidget.buildViews(ctx, id));
        }
        OutfitWidget.updateAll(ctx);
        MamaWidget.refreshWidgets(ctx);
        SwapWidget.updateAll(ctx);
        for (int id : AppWidgetManager.getInstance(ctx)
            .getAppWidgetIds(new ComponentName(ctx, NannyWidget.class))) {
            AppWidgetManager.getInstance(ctx).updateAppWidget(id, NannyWidget.buildViews(ctx, id));
        }
        NoteWidget.updateAll(ctx);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            SharedPreferences prefs = ctx.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE);
            long nowMs = System.currentTimeMillis();
            // Previews are refreshed only once a snapshot exists: again after 6 hours when all
            // succeed, or after 1 hour when any fails. "&=" on booleans does not short-circuit, so
            // every widget's preview is attempted even after a failure.
            if (nowMs >= prefs.getLong("previewNext", 0) && loadSnapshot(ctx) != null) {
                boolean ok = WidgetUtils.setWidgetPreview(ctx, LockWidget.class, 3, LockWidget.buildViews(ctx));
                ok &= WidgetUtils.setWidgetPreview(ctx, HomeWidget.class, 1, HomeWidget.buildRemoteViews(ctx, 0));
                ok &= WidgetUtils.setWidgetPreview(ctx, LogWidget.class, 1, LogWidget.buildViews(ctx, 0));
                ok &= WidgetUtils.setWidgetPreview(ctx, WakeWidget.class, 1, WakeWidget.buildViews(ctx, 0));
                ok &= WidgetUtils.setWidgetPreview(ctx, FeedWidget.class, 1, FeedWidget.buildViews(ctx, 0));
                ok &= WidgetUtils.setWidgetPreview(ctx, DayWidget.class, 1, DayWidget.buildViews(ctx, 0));
                ok &= WidgetUtils.setWidgetPreview(ctx, PhotoWidget.class, 1, PhotoWidget.buildRemoteViews(ctx, 0));
                ok &= WidgetUtils.setWidgetPreview(ctx, PlanWidget.class, 1, PlanWidget.buildPlanViews(ctx, 0, 320f, 160f, nowMs, new long[]{ Long.MAX_VALUE }));
                ok &= WidgetUtils.setWidgetPreview(ctx, CalWidget.class, 1, CalWidget.build(ctx, 0, 320f, 160f, nowMs));
                ok &= WidgetUtils.setWidgetPreview(ctx, HealthWidget.class, 1, HealthWidget.buildViews(ctx, 0));
                ok &= WidgetUtils.setWidgetPreview(ctx, OutfitWidget.class, 1, OutfitWidget.buildRemoteViews(ctx, 0, 320f, nowMs));
                ok &= WidgetUtils.setWidgetPreview(ctx, SoundsWidget.class, 1, SoundsWidget.buildViews(ctx, WidgetUtils.readSoundsJson(ctx), 160f, 160f));
                ok &= WidgetUtils.setWidgetPreview(ctx, MamaWidget.class, 1, MamaWidget.buildViews(ctx, 0));
                ok &= WidgetUtils.setWidgetPreview(ctx, SwapWidget.class, 1, SwapWidget.buildViews(ctx, 0));
                ok &= WidgetUtils.setWidgetPreview(ctx, NannyWidget.class, 1, NannyWidget.buildViews(ctx, 0));
                ok &= WidgetUtils.setWidgetPreview(ctx, NoteWidget.class, 1, NoteWidget.buildRemoteViews(ctx, 0));
                prefs.edit().putLong("previewNext", nowMs + (ok ? 21_600_000L : 3_600_000L)).apply();
            }
        }
        JSONObject shared = loadSnapshot(ctx);
        JSONObject sharedCard = shared == null ? null : shared.optJSONObject("card");
        JSONObject sharedFeed = sharedCard == null ? null : sharedCard.optJSONObject("feed");
        JSONArray refreshBabies = loadBabies(ctx);
        boolean queued = WidgetQueue.loadSession(widgetPrefs(ctx)) != null;
        for (int i = 0; i < SNAPSHOT_BABIES; i++) {
            String bid = null;
            JSONObject snap = null;
            // Without a babies list only slot 0 is used, with the shared snapshot and no baby id.
            // With a list, slot i uses baby i's snapshot, and slots past the list's end have none.
            if (refreshBabies.length() == 0) {
                if (i == 0) snap = shared;
            } else if (i < refreshBabies.length()) {
                JSONObject b = refreshBabies.optJSONObject(i);
                bid = b == null ? null : b.optString("id", null);
                if (bid != null) snap = loadBabySnapshot(ctx, bid);
            }
            // Notification ids are 16, 116 and 216 for slots 0–2.
            int notifyId = 16 + i * 100;
            // Without the shared feed card settings no feed id is read, so any posted feed card is
            // cancelled. A non-null id also implies snap is non-null, which guards the snap reads
            // below.
            String feedNowId = sharedFeed == null ? null : optNonBlankString(snap, "feedNowId");
            // Repost the feed card only when anything it shows has changed.
            String feedKey = feedNowId == null ? "" : feedNowId + "|"
                + optNonBlankString(snap, "feedNowSide") + "|"
                + optNonBlankString(snap, "feedNowResumedAt") + "|"
                + snap.optLong("feedNowMs", 0) + "|"
                + optNonBlankString(snap, "feedNowStartedAt") + "|"
                + snap.optBoolean("feedNowQueued") + "|" + queued + "|"
                + optNonBlankString(snap, "babyName") + "|" + sharedFeed;
            SharedPreferences feedPrefs = ctx.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE);
            // The key is stored only when posting or cancelling reports success, so a failed post
            // is retried on the next refresh.
            if (feedKey.equals(feedPrefs.getString("feedCardKey:" + i, null))) continue;
            boolean done;
            if (feedNowId == null) {
                NotificationManagerCompat.from(ctx).cancel(notifyId);
                done = true;
            } else {
                done = MyBabyWidgetPlugin.feedCard(ctx, snap, sharedCard, sharedFeed, bid, notifyId, queued);
            }
            if (done) feedPrefs.edit().putString("feedCardKey:" + i, feedKey).apply();
        }
    }

    /**
     * Updates the ongoing sleep notification only when the app is not in the foreground; larger
     * importance values mean less important processes.
     */
    public static void refreshCardIfBackgrounded(Context ctx) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        if (info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) return;
        JSONObject s = loadSnapshot(ctx);
        JSONObject c = s == null ? null : s.optJSONObject("card");
        WidgetSession session = WidgetQueue.loadSession(widgetPrefs(ctx));
        if (c == null) return;
        ArrayList<SleepEntry> entries = new ArrayList<>();
        JSONArray babies = loadBabies(ctx);
        // Without a babies list only the shared snapshot is checked. It is attributed to the
        // session's baby, or else to the first key in card.kids.
        if (babies.length() == 0) {
            JSONObject kids = c.optJSONObject("kids");
            String only = session != null ? session.babyId
                : kids != null && kids.keys().hasNext() ? kids.keys().next() : null;
            addSleepEntry(entries, only, s);
        }
        for (int i = 0; i < babies.length(); i++) {
            JSONObject b = babies.optJSONObject(i);
            String bid = b == null ? null : b.optString("id", null);
            if (bid != null) addSleepEntry(entries, bid, loadBabySnapshot(ctx, bid));
        }
        // Sorted before building because the combined title key and "since" follow list order.
        Collections.sort(entries, new SleepStartComparator(17));
        try {
            JSONObject alert = buildAlertPayload(c, entries, android.text.format.DateFormat.getTimeFormat(ctx));
            // With nobody asleep the card is cancelled and its key forgotten, so the next sleep is
            // posted even if its text matches an earlier card.
            if (alert == null) {
                NotificationManagerCompat.from(ctx).cancel(MyBabyWidgetPlugin.STATUS_ID);
                widgetPrefs(ctx).edit().remove("cardKey").apply();
                return;
            }
            // The card is reposted only when its title or body text changes. The key is saved only
            // when posting succeeds, so failures are retried.
            String key = alert.getString("title") + "|" + alert.getString("body");
            if (key.equals(widgetPrefs(ctx).getString("cardKey", null))) return;
            if (MyBabyWidgetPlugin.sleepCard(ctx, alert)) {
                widgetPrefs(ctx).edit().putString("cardKey", key).apply();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets id up as a chronometer based at now and not started, makes it visible, then writes
     * fallback as its text. The colour uses peach ink when warn is set, otherwise normal ink.
     */
    public static void setElapsedChronometer(Context ctx, RemoteViews v, int id, String fallback, boolean warn) {
        v.setChronometerCountDown(id, false);
        v.setChronometer(id, SystemClock.elapsedRealtime(), null, false);
        v.setViewVisibility(id, View.VISIBLE);
        v.setTextViewText(id, fallback);
        setTextColorRes(ctx, v, id, warn ? R.color.w_peach_ink : R.color.w_ink);
    }

    /**
     * labelId gets the text under labelKey, and the chronometer gets the time of day plus the
     * elapsed duration. Example: fed at 09:00 and now 11:15 gives something like "9:00 · 2 h 15
     * min". After more than 24 hours only the date is shown. Future times clamp to zero elapsed. A
     * missing or unparseable time shows none and hides the chronometer.
     */
    public static void updateTimeView(Context ctx, RemoteViews v, JSONObject s, String key,
                                      String labelKey, String none, int labelId, int chronoId) {
        String iso = optNonBlankString(s, key);
        long at = iso != null ? WidgetUtils.parseIsoTime(iso) : -1;
        if (at < 0) {
            v.setTextViewText(labelId, none);
            v.setViewVisibility(chronoId, View.GONE);
            return;
        }
        v.setTextViewText(labelId, s.optString(labelKey, ""));
        long elapsed = Math.max(0, System.currentTimeMillis() - at);
        String label = elapsed > 86_400_000L
            ? android.text.format.DateFormat.getDateFormat(ctx).format(new Date(at))
            : android.text.format.DateFormat.getTimeFormat(ctx).format(new Date(at)) + " \u00b7 "
            + durationLabel(s, elapsed);
        setElapsedChronometer(ctx, v, chronoId, label, false);
    }

    /**
     * On Android 12 and later with reported sizes, one layout is built per size; a single one is
     * returned directly, otherwise they are combined by SizedViews. Otherwise one layout is built
     * for the minimum width and maximum height in dp, or 320×160 when these are not reported.
     */
    public static RemoteViews buildResponsiveViews(AppWidgetManager mgr, int id,
                                                   java.util.function.BiFunction<Float, Float, RemoteViews> build) {
        Bundle opts = mgr.getAppWidgetOptions(id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && opts != null) {
            java.util.ArrayList<SizeF> sizes = opts.getParcelableArrayList(
                AppWidgetManager.OPTION_APPWIDGET_SIZES);
            if (sizes != null && !sizes.isEmpty()) {
                android.util.ArrayMap<SizeF, RemoteViews> map = new android.util.ArrayMap<>();
                for (SizeF s : sizes) {
                    map.put(s, build.apply(s.getWidth(), s.getHeight()));
                }
                return map.size() == 1 ? map.values().iterator().next() : SizedViews.build(map);
            }
        }
        float w = opts != null ? opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0) : 0;
        float h = opts != null ? opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0) : 0;
        if (w <= 0 || h <= 0) {
            w = 320;
            h = 160;
        }
        return build.apply(w, h);
    }

    // Writes the lowest count bytes of value big-endian at offset.
    public static void writeBigEndian(long value, byte[] data, int offset, int count) {
        // Example: value 0x0102 with count 4 writes 00 00 01 02 starting at offset; bytes above
        // count are dropped.
        for (int i = count - 1; i >= 0; i--) {
            data[offset + i] = (byte) value;
            value >>>= 8;
        }
    }

    // Size of the box at offset: a size of 1 means a 64-bit size follows the type, 0 means it runs to the end.
    public static long readBoxSize(int offset, byte[] data) {
        // The size is the first four bytes of the box, read as big-endian, as in the ISO base
        // media file format box header. The 64-bit size is read only when all 16 header bytes fit.
        // Otherwise 1 is returned as is, and findBox rejects it as smaller than 8.
        long size = 0;
        for (int i = 0; i < 4; i++) {
            size = size << 8 | data[offset + i] & 0xff;
        }
        if (size == 1 && offset + 16 <= data.length) {
            long large = 0;
            int from = offset + 8;
            for (int i = 0; i < 8; i++) {
                large = large << 8 | data[from + i] & 0xff;
            }
            return large;
        }
        if (size == 0) return data.length - offset;
        return size;
    }

    // Walks sibling boxes between start and end and returns the offset of the first one with the given type.
    public static int findBox(int start, int end, String type, byte[] data) {
        int limit = Math.min(end, data.length);
        long size;
        // A box is examined only while its 8-byte size and type header lies within limit.
        for (int i = start; i + 8 <= limit; i += (int) size) {
            size = readBoxSize(i, data);
            // Compares raw bytes with chars, so type must be four ASCII characters.
            if (data[i + 4] == type.charAt(0) && data[i + 5] == type.charAt(1) && data[i + 6] == type.charAt(2)
                && data[i + 7] == type.charAt(3)) {
                return i;
            }
            // A size under 8 would not advance past the header, and a box running past limit is
            // not followed, so both end the walk. The type is checked first, so an overrunning box
            // can still be returned. Example: a 24-byte "ftyp" at 0 followed by "moov" returns 24.
            if (size < 8 || i + size > limit) break;
        }
        return -1;
    }

}
