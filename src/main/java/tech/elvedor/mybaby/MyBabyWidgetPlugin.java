/*
 * Bridges the Capacitor web layer to Android home-screen widgets and ongoing notifications. JS
 * calls the plugin methods to store snapshots, the session, reminders, photos and clothes images
 * in the "mybaby.widget" preferences and app files, and most of them then refresh the widgets
 * through AppStore. feedCard, sleepCard and showLive post ongoing cards whose buttons either
 * broadcast straight to widget receivers or reopen the app through open(), which packs extras in
 * the shape of a LocalNotifications tap. The self-meds and woke lists are rewritten under monitors
 * on MamaWidget.class and LockWidget.class, and background queue drains hold
 * WidgetQueue.queueLock.
 */
package tech.elvedor.mybaby;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.util.Base64;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import compat.ChannelLookup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import widget.WidgetSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Мост между JS и нативными виджетами/уведомлениями.
@CapacitorPlugin(name = "MyBabyWidget")
public class MyBabyWidgetPlugin extends Plugin {
    /**
     * Notification id shared by hideStatus and showLive as their default, by sleepCard, and by
     * clear. It is package-visible so other classes in the package can reach the same slot.
     */
    static final int STATUS_ID = 3;
    /**
     * Only used here to cancel that notification in clear.
     */
    private static final int WALK_ID = 12;
    // Провайдеры виджетов и их виды для JS — индексы совпадают.
    private static final Class<?>[] WIDGETS = {HomeWidget.class, LogWidget.class, WakeWidget.class, FeedWidget.class,
            DayWidget.class, PhotoWidget.class, PlanWidget.class, CalWidget.class, SoundsWidget.class,
            HealthWidget.class, OutfitWidget.class, MamaWidget.class, SwapWidget.class, NannyWidget.class,
            NoteWidget.class, LockWidget.class};
    /**
     * pin and installed map a kind string to a provider class by array index. Inserting an entry
     * into one array at a different position from the other would pin or report the wrong widget.
     */
    private static final String[] KINDS = {"home", "log", "wake", "feed", "day", "photo", "plan", "cal", "sounds",
            "health", "outfit", "mama", "swap", "nanny", "note", "lock"};

    /**
     * Builds a silent channel with no sound, badge, vibration or lights. Every caller checks that
     * the API level is at least 26 before calling it, because NotificationChannel needs that
     * level.
     */
    private static void channel(Context c, String id, String name, int importance) {
        NotificationChannel ch = new NotificationChannel(id, name, importance);
        ch.setSound(null, null);
        ch.setShowBadge(false);
        ch.enableVibration(false);
        ch.enableLights(false);
        c.getSystemService(NotificationManager.class).createNotificationChannel(ch);
    }

    // Карточка идущего кормления. direct — кнопки шлют broadcast виджету, иначе открывают приложение.
    public static boolean feedCard(Context c, JSONObject snap, JSONObject channels, JSONObject texts, String baby,
            int id, boolean direct) {
        // Returns false, without creating a channel or posting anything, when a required value is
        // missing. It also returns false when posting throws a SecurityException.
        String feedingId = AppStore.optNonBlankString(snap, "feedNowId");
        String side = AppStore.optNonBlankString(snap, "feedNowSide");
        String resumedAt = AppStore.optNonBlankString(snap, "feedNowResumedAt");
        String title = AppStore.optNonBlankString(texts, "title");
        String finish = AppStore.optNonBlankString(texts, "finish");
        String cname = AppStore.optNonBlankString(channels, "channelName");
        // On API 36 and later the "channel" key and default importance are used so the card can be
        // promoted. Below that, the "plain" key and low importance are used.
        boolean promote = Build.VERSION.SDK_INT >= 36;
        String chan = AppStore.optNonBlankString(channels, promote ? "channel" : "plain");
        if (feedingId == null || title == null || finish == null || cname == null || chan == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel(c, chan, cname, promote ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
        }
        // Elapsed time is the stored feedNowMs plus the time since feedNowResumedAt while the
        // feeding runs. For example, stored 300000 with a resume two minutes ago gives 420000, so
        // the chronometer starts at 7:00.
        long now = System.currentTimeMillis();
        // Без feedNowResumedAt кормление на паузе
        boolean paused = resumedAt == null;
        long running = 0L;
        long stored = snap.optLong("feedNowMs", 0L);
        // Math.max keeps a resume time that lies in the future from making the running part
        // negative.
        if (!paused) running = Math.max(0L, now - WidgetUtils.parseIsoTime(resumedAt));
        long elapsed = stored + running;
        String sideLabel = FeedWidget.sideLabel(snap, side);
        if (!sideLabel.isEmpty()) title = title + " \u00b7 " + sideLabel;
        String babyName = AppStore.optNonBlankString(snap, "babyName");
        String head = babyName != null ? babyName + " \u00b7 " + title : title;
        String startedAt = AppStore.optNonBlankString(snap, "feedNowStartedAt");
        // {time} becomes the start time in the device's 12/24-hour format. Without
        // feedNowStartedAt the start is taken as now - elapsed, which leaves out any paused time.
        String since = texts.optString("since").replace("{time}", DateFormat.getTimeFormat(c)
                .format(new Date(startedAt != null ? WidgetUtils.parseIsoTime(startedAt) : now - elapsed)));
        // A paused card shows the paused label with the accumulated duration. A running card shows
        // the "since" line instead, because the chronometer already shows the duration.
        String text = paused
                ? texts.optString("paused") + " \u00b7 " + AppStore.durationLabel(snap, elapsed)
                : FeedWidget.cap(since);
        Intent tap = new Intent(c, MainActivity.class);
        if (baby != null) {
            tap.setAction(Intent.ACTION_VIEW).setData(Uri.parse("mybaby://open/?baby=" + Uri.encode(baby)));
        }
        NotificationCompat.Builder b = new NotificationCompat.Builder(c, chan);
        b.setSmallIcon(R.drawable.ic_n_feed);
        b.setContentTitle(head);
        b.setContentText(text);
        b.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        b.setOngoing(true);
        b.setAutoCancel(false);
        b.setOnlyAlertOnce(true);
        b.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        // The notification id doubles as the request code, so content intents of cards posted
        // under different ids do not replace each other.
        b.setContentIntent(PendingIntent.getActivity(c, id, tap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // A paused card hides the time. A running card sets when to the computed start, so the
        // system chronometer counts up from the elapsed value.
        if (paused) {
            b.setShowWhen(false);
        } else {
            b.setWhen(now - elapsed);
            b.setShowWhen(true);
            b.setUsesChronometer(true);
        }
        if (promote) b.getExtras().putBoolean("android.requestPromotedOngoing", true);
        // Buttons go straight to FeedWidget broadcasts only when direct is requested and the
        // feeding is not marked feedNowQueued. Otherwise they reopen the app.
        boolean viaWidget = direct && !snap.optBoolean("feedNowQueued");
        // Переключение — на противоположную грудь
        String other = "l";
        if ("l".equals(side)) {
            other = "r";
        } else if (!"r".equals(side)) {
            other = null;
        }
        // These extras reach the app only on the open() path. The side key is present only when a
        // switch target exists.
        JSONObject extra = new JSONObject();
        try {
            extra.put("feedingId", feedingId);
            if (other != null) extra.put("side", other);
            if (baby != null) extra.put("baby", baby);
        } catch (JSONException ignored) {
        }
        String switchText = AppStore.optNonBlankString(texts, "switch");
        if (other != null && switchText != null) {
            PendingIntent toggle = viaWidget
                    ? FeedWidget.buildCardIntent(id, c, "tech.elvedor.mybaby.SWITCH_BREAST", feedingId, other, baby)
                    : open(c, "feed-switch", id, extra);
            b.addAction(0, switchText, toggle);
        }
        // The finish button is added whenever the card is posted. On the broadcast path it carries
        // no side.
        b.addAction(0, finish, viaWidget
                ? FeedWidget.buildCardIntent(id, c, "tech.elvedor.mybaby.FINISH_BREAST", feedingId, null, baby)
                : open(c, "feed-finish", id, extra));
        // The running subtext is set only while the feeding runs, and it is cleared again if
        // custom views replace the layout.
        String runningText = texts.optString("running", "");
        if (!paused && !runningText.isEmpty()) b.setSubText(runningText);
        Notification no = b.build();
        // Не продвигается системой — свой вид с хронометром
        if (!paused && !promoted(c, no)) {
            long base = SystemClock.elapsedRealtime() - elapsed;
            RemoteViews small = new RemoteViews(c.getPackageName(), R.layout.feed_card_small);
            small.setTextViewText(R.id.feed_card_title, head);
            small.setChronometer(R.id.feed_card_timer, base, null, true);
            RemoteViews big = new RemoteViews(c.getPackageName(), R.layout.feed_card);
            big.setTextViewText(R.id.feed_card_title, head);
            big.setChronometer(R.id.feed_card_timer, base, null, true);
            big.setTextViewText(R.id.feed_card_since, since);
            // The system when-time and chronometer are turned off so the decorated header does not
            // show a second timer next to the custom one.
            b.setSubText(null);
            b.setShowWhen(false);
            b.setUsesChronometer(false);
            b.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            b.setCustomContentView(small);
            b.setCustomBigContentView(big);
            no = b.build();
        }
        try {
            NotificationManagerCompat.from(c).notify(id, no);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    // Разрешены ли уведомления и не выключен ли live-канал.
    private static boolean liveAllowed(Context c) {
        // A missing live channel counts as allowed. Only a channel that exists and is set to
        // IMPORTANCE_NONE blocks it.
        if (!NotificationManagerCompat.from(c).areNotificationsEnabled()) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel ch = ChannelLookup.liveChannel(c.getSystemService(NotificationManager.class));
            if (ch != null && ch.getImportance() == NotificationManager.IMPORTANCE_NONE) return false;
        }
        return true;
    }

    @PluginMethod
    public void vibrateChannel(PluginCall call) {
        // Unlike channel(), this creates a high-importance channel with vibration and leaves the
        // sound at its default. Below API 26 the call resolves without creating anything.
        String id = call.getString("id", null), name = call.getString("name", null);
        if (id == null || name == null) {
            call.reject("нужны id и name");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel ch = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            ch.setShowBadge(false);
            ch.enableLights(false);
            ch.enableVibration(true);
            getContext().getSystemService(NotificationManager.class).createNotificationChannel(ch);
        }
        call.resolve();
    }

    @PluginMethod
    public void ensureChannel(PluginCall call) {
        // Creates a silent low-importance channel through channel(). Both id and name are
        // required.
        String id = call.getString("id", null), name = call.getString("name", null);
        if (id == null || name == null) {
            call.reject("нужны id и name");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) channel(getContext(), id, name, NotificationManager.IMPORTANCE_LOW);
        call.resolve();
    }

    @PluginMethod
    public void hideStatus(PluginCall call) {
        Context c = getContext();
        // Cancels the id passed by JS, or the status slot when none is given.
        NotificationManagerCompat.from(c).cancel(call.getInt("id", STATUS_ID));
        call.resolve();
    }

    // Просит лаунчер закрепить виджет нужного вида.
    @PluginMethod
    public void pin(PluginCall call) {
        // The call is rejected for an unknown kind, for an API level below 26, for a launcher
        // without pin support, or when the request is refused. A resolve means only that the
        // launcher accepted the request, not that the user placed the widget.
        String kind = call.getString("kind", "");
        int at = Arrays.asList(KINDS).indexOf(kind);
        if (at < 0) {
            call.reject("unknown kind");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            call.reject("unsupported");
            return;
        }
        Context c = getContext();
        AppWidgetManager awm = AppWidgetManager.getInstance(c);
        if (!awm.isRequestPinAppWidgetSupported()) {
            call.reject("unsupported");
            return;
        }
        if (!awm.requestPinAppWidget(new ComponentName(c, WIDGETS[at]), null, null)) {
            call.reject("unsupported");
            return;
        }
        call.resolve();
    }

    // Какие виды виджетов стоят, есть ли они на экране блокировки и разрешён ли live-пуш.
    @PluginMethod
    public void installed(PluginCall call) {
        // kinds lists each kind that has at least one placed instance. lockscreen becomes true if
        // any instance's host category is keyguard.
        Context c = getContext();
        JSONArray out = new JSArray();
        boolean lockScreen = false;
        // Any exception while querying ends the loop, but the kinds collected so far are still
        // returned. control is always false.
        try {
            AppWidgetManager awm = AppWidgetManager.getInstance(c);
            for (int i = 0; i < WIDGETS.length; i++) {
                int[] ids = awm.getAppWidgetIds(new ComponentName(c, WIDGETS[i]));
                if (ids.length > 0) out.put(KINDS[i]);
                for (int id : ids)
                    lockScreen |= awm.getAppWidgetOptions(id).getInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY) == AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD;
            }
        } catch (Exception e) {
        }
        JSObject r = new JSObject();
        r.put("kinds", out);
        r.put("lockscreen", lockScreen);
        r.put("control", false);
        r.put("live", liveAllowed(c));
        call.resolve(r);
    }

    // Стирает всё, что виджеты хранят: очередь, снимки, фото, одежду и уведомления.
    @PluginMethod
    public void clear(PluginCall call) {
        // The session is cleared first. After that, only the listed keys and prefixes are removed,
        // and any other key in the file survives.
        Context c = getContext();
        SharedPreferences p = c.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE);
        WidgetQueue.clearSession(p);
        SharedPreferences.Editor e = p.edit();
        for (String key : p.getAll().keySet()) {
            if (key.equals("snapshot") || key.startsWith("snapshot:") || key.equals("babies") || key.equals("woke")
                    || key.equals("intentAt") || key.equals("taps") || key.equals("openedSleeps")
                    || key.startsWith("diaper:last:") || key.startsWith("remind.") || key.equals("selfMeds")
                    || key.equals("cardKey") || key.startsWith("feedCardKey:")) {
                e.remove(key);
            }
        }
        e.apply();
        // Photo files are matched by name in the files directory as baby*.jpg.
        File[] photos = c.getFilesDir().listFiles((dir, n) -> n.startsWith("baby") && n.endsWith(".jpg"));
        if (photos != null) for (File f : photos) f.delete();
        // clothFile(c, "x") is used only to locate the clothes directory, and every file in it is
        // deleted.
        File[] clothes = OutfitWidget.clothFile(c, "x").getParentFile().listFiles();
        if (clothes != null) for (File f : clothes) f.delete();
        NotificationManagerCompat.from(c).cancel(STATUS_ID);
        NotificationManagerCompat.from(c).cancel(WALK_ID);
        // Cancels one id per snapshot baby slot, computed as i * 100 + 16. For example, slots 0, 1
        // and 2 give 16, 116 and 216.
        for (int i = 0; i < AppStore.SNAPSHOT_BABIES; i++) NotificationManagerCompat.from(c).cancel(i * 100 + 16);
        AppStore.refreshAllWidgets(c);
        call.resolve();
    }

    // Убирает из своих отметок приёма лекарств те, что JS уже забрал (ключ — name|at).
    @PluginMethod
    public void dropSelfMeds(PluginCall call) {
        // Marks are matched by the string name|at. A missing or empty marks array leaves the
        // stored list unchanged, although the list is still rewritten.
        JSONArray marks = call.getArray("marks", null);
        HashSet<String> drop = new HashSet<>();
        for (int i = 0; marks != null && i < marks.length(); i++) {
            JSONObject m = marks.optJSONObject(i);
            if (m != null) drop.add(m.optString("name") + "|" + m.optString("at"));
        }
        Context c = getContext();
        // The read-filter-write runs under the MamaWidget.class monitor. commit is used instead of
        // apply so the write is on disk before the monitor is released.
        synchronized (MamaWidget.class) {
            JSONArray kept = new JSONArray();
            JSONArray self = MamaWidget.loadSelfMeds(c);
            for (int i = 0; i < self.length(); i++) {
                JSONObject m = self.optJSONObject(i);
                if (m != null && !drop.contains(m.optString("name") + "|" + m.optString("at"))) kept.put(m);
            }
            c.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE).edit().putString("selfMeds", kept.toString()).commit();
        }
        call.resolve();
    }

    @PluginMethod
    public void setClothes(PluginCall call) {
        Context c = getContext();
        File d = OutfitWidget.clothFile(c, "x").getParentFile();
        d.mkdirs();
        // add — { id: base64-png }, keep — id, которые остаются; прочие cloth-файлы удаляются.
        try {
            // Entries in add are written as decoded PNG files. Ids outside 1–64 word characters or
            // dashes are skipped, which keeps path separators out of file names.
            JSObject add = call.getObject("add", new JSObject());
            for (Iterator<String> it = add.keys(); it.hasNext(); ) {
                String id = it.next();
                if (!id.matches("[\\w-]{1,64}")) continue;
                byte[] png = Base64.decode(add.getString(id, null), Base64.DEFAULT);
                try (FileOutputStream o = new FileOutputStream(OutfitWidget.clothFile(c, id))) {
                    o.write(png);
                }
            }
            // Every cloth- file whose name is not cloth-<id>.png for an id in keep is deleted. An
            // id that is in add but not in keep is therefore removed right after it is written.
            HashSet<String> keep = new HashSet<>();
            JSONArray keepIds = call.getArray("keep", new JSArray());
            for (int i = 0; i < keepIds.length(); i++) keep.add("cloth-" + keepIds.getString(i) + ".png");
            File[] drop = d.listFiles((dir, n) -> n.startsWith("cloth-") && !keep.contains(n));
            if (drop != null) for (File f : drop) f.delete();
        } catch (Exception ignored) {
        }
        OutfitWidget.updateAll(c);
        call.resolve();
    }

    @PluginMethod
    public void setPhoto(PluginCall call) {
        Context c = getContext();
        // The target file is chosen by the baby id, which may be null. A missing or empty jpeg
        // deletes that file instead of writing it.
        File f = AppStore.photoFile(c, call.getString("baby", null));
        String jpeg = call.getString("jpeg", null);
        try {
            if (jpeg == null || jpeg.isEmpty()) f.delete();
            else {
                byte[] b = Base64.decode(jpeg, Base64.DEFAULT);
                try (FileOutputStream o = new FileOutputStream(f)) {
                    o.write(b);
                }
            }
        } catch (Exception ignored) {
        }
        AppStore.refreshAllWidgets(c);
        call.resolve();
    }

    // Сохраняет сессию для прямых запросов виджетов и ставит периодическое обновление.
    @PluginMethod
    public void setSession(PluginCall call) {
        String token = call.getString("token", null);
        String api = call.getString("api", null);
        String baby = call.getString("baby", null);
        Context c = getContext();
        SharedPreferences p = c.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE);
        // A session is saved only when both token and api are non-empty. Otherwise the stored
        // session is cleared.
        if (token != null && !token.isEmpty() && api != null && !api.isEmpty()) {
            try {
                JSONObject s = new JSONObject();
                s.put("token", token);
                s.put("api", api);
                if (baby != null) s.put("baby", baby);
                WidgetQueue.saveSession(p, s.toString());
            } catch (Exception ignored) {
            }
        } else {
            WidgetQueue.saveSession(p, null);
        }
        AppStore.refreshAllWidgets(c);
        // An inexact repeating alarm fires Refresh every fifteen minutes, first after fifteen
        // minutes. It uses ELAPSED_REALTIME, so it does not wake the device. A fixed request code
        // with FLAG_UPDATE_CURRENT makes repeated calls replace the same alarm rather than add new
        // ones, and this happens even when the session is cleared.
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                    AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                    PendingIntent.getBroadcast(c, 20, new Intent(c, Refresh.class),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        call.resolve();
    }

    @PluginMethod
    public void showLive(PluginCall call) {
        JSObject ok = new JSObject();
        JSONObject raw = call.getData();
        // woke — карточка пробуждения, иначе обычный live-пуш
        if (raw.has("woke")) {
            ok.put("shown", sleepCard(getContext(), raw));
            call.resolve(ok);
            return;
        }
        ok.put("shown", false);
        String chan = call.getString("channel", null), cname = call.getString("name", null), title = call.getString(
                "title",
                null
        ), body = call.getString("body", null), action = call.getString("action", null);
        // Only a value parsed as Long counts. Epoch milliseconds exceed the int range, so they
        // parse as Long; a small number parsed as Integer leaves since null, and nothing is shown.
        Object s = raw.opt("since");
        Long since = s instanceof Long ? (Long) s : null;
        int id = call.getInt("id", MyBabyWidgetPlugin.STATUS_ID);
        String actionId = call.getString("actionId", "woke");
        int icon = "walk".equals(call.getString("icon", null)) ? R.drawable.ic_n_walk : R.drawable.ic_n_moon;
        // The card is shown only on API 36 and later, with every field present. Otherwise the call
        // resolves with shown false.
        if (Build.VERSION.SDK_INT < 36 || chan == null || cname == null || title == null || body == null
            || action == null || since == null) {
            call.resolve(ok);
            return;
        }
        Context c = getContext();
        // No API check is needed here because the API 36 test above already passed.
        channel(c, chan, cname, NotificationManager.IMPORTANCE_DEFAULT);
        NotificationCompat.Builder b = new NotificationCompat.Builder(c, chan);
        b.setSmallIcon(icon);
        b.setContentTitle(title);
        b.setContentText(body);
        b.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        b.setOngoing(true);
        b.setAutoCancel(false);
        b.setOnlyAlertOnce(true);
        b.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        // The tap and the button both use the same tag but different action names, so open() gives
        // them separate request codes.
        b.setContentIntent(
            open(
            c,
            "tap",
            id
        ));
        b.addAction(0, action, open(c, actionId, id));
        b.getExtras().putBoolean("android.requestPromotedOngoing", true);
        // The chronometer counts up from since, which is treated as wall-clock milliseconds.
        b.setWhen(since);
        b.setShowWhen(true);
        b.setUsesChronometer(true);
        try {
            NotificationManagerCompat.from(c).notify(id, b.build());
            ok.put("shown", true);
        } catch (SecurityException ignored) {
        }
        call.resolve(ok);
    }

    @PluginMethod
    public void textScale(PluginCall call) {
        JSObject r = new JSObject();
        // Returns the user's system font scale, for example 1.0 by default or 1.3 for larger text.
        r.put("fontScale", getContext().getResources().getConfiguration().fontScale);
        call.resolve(r);
    }

    // Сводка очереди виджетов для диагностики.
    @PluginMethod
    public void widgetQueue(PluginCall call) {
        Context c = getContext();
        SharedPreferences p = c.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE);
        WidgetSession s = WidgetQueue.loadSession(p);
        JSONArray q = WidgetQueue.getQueue(p);
        long now = System.currentTimeMillis();
        JSONObject out = new JSONObject();
        try {
            JSONArray items = new JSONArray();
            // At most 20 entries are described, while pending reports the full queue length.
            for (int i = 0; i < q.length() && items.length() < 20; i++) {
                JSONObject it = q.optJSONObject(i);
                if (it == null) continue;
                long fail = it.optLong("since", 0), next = it.optLong("next", 0);
                items.put(
                    new JSONObject()
                        .put("method", it.optString("method", "POST"))
                        // без query-строки, UUID-сегменты схлопнуты в :id
                        .put(
                            "path",
                            it.optString("path", "").split("\\?")[0].replaceAll("/[0-9a-fA-F-]{36}", "/:id")
                        )
                        .put("tries", it.optInt("tries", 0))
                        .put("held", it.optBoolean("held", false))
                        .put("failingMs", fail > 0 ? Math.max(0, now - fail) : 0)
                        .put("waitMs", Math.max(0, next - now))
                );
            }
            out.put("pending", q.length()).put("items", items);
        } catch (Exception ignored) {
        }
        // тела запросов не возвращаем
        try {
            out.put("session", s != null);
            // The value is keyed by the session's baby id. Without it the result is JSON null.
            String last = s != null && s.babyId != null ? p.getString("diaper:last:" + s.babyId, null) : null;
            out.put("lastDiaperId", last != null ? last : JSONObject.NULL);
            call.resolve(JSObject.fromJSONObject(out));
        } catch (Exception e) {
            call.reject("очередь не читается");
        }
    }

    // Снимки по детям: список детей, снимки без ребёнка из списка удаляются.
    @PluginMethod
    public void setSnapshots(PluginCall call) {
        String json = call.getString("json", null);
        if (json == null) {
            call.reject("нет json");
            return;
        }
        Context c = getContext();
        SharedPreferences p = c.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE);
        try {
            // Any parse error skips the whole edit, because apply is never reached, yet widgets
            // still refresh and the call resolves.
            JSONObject root = new JSONObject(json);
            JSONArray babies = root.optJSONArray("babies");
            if (babies == null) babies = new JSONArray();
            SharedPreferences.Editor e = p.edit();
            e.putString("babies", babies.toString());
            HashSet<String> known = new HashSet<>();
            for (int i = 0; i < babies.length(); i++) {
                JSONObject b = babies.optJSONObject(i);
                if (b != null) known.add(b.optString("id", ""));
            }
            // A snapshot:<id> key whose id, taken after the 9-character prefix, is not in the
            // babies list is removed. A missing babies array therefore removes every such key.
            for (String key : p.getAll().keySet()) if (key.startsWith(
                    "snapshot:"
                ) && !known.contains(key.substring(9))) e.remove(key);
            JSONObject snaps = root.optJSONObject("snapshots");
            if (snaps != null) {
                for (Iterator<String> it = snaps.keys(); it.hasNext(); ) {
                    String id = it.next();
                    JSONObject s = snaps.optJSONObject(id);
                    if (s != null) {
                        // Each incoming snapshot passes through applyTapsFor under its own key
                        // before it is stored.
                        String key = AppStore.snapshotKey(id);
                        AppStore.applyTapsFor(c, AppStore.snapshotKey(id), s);
                        e.putString(key, s.toString());
                    }
                }
            }
            e.apply();
        } catch (Exception ignored) {
        }
        AppStore.refreshAllWidgets(c);
        call.resolve();
    }

    private static boolean promoted(Context c, Notification no) {
        // Returns false below API 36, without a NotificationManager, or when promoted posting is
        // not allowed. Otherwise the built notification's own characteristics decide.
        if (Build.VERSION.SDK_INT < 36) return false;
        NotificationManager nm = c.getSystemService(NotificationManager.class);
        if (nm == null || !NotificationManagerCompat.from(c).canPostPromotedNotifications()) return false;
        return NotificationCompat.hasPromotableCharacteristics(no);
    }

    // group — notify/dose/quiet, json сохраняется как есть под remind.<group>.
    @PluginMethod
    public void setReminders(PluginCall call) {
        String group = call.getString("group", null), json = call.getString("json", null);
        // Only the groups notify, dose and quiet are accepted. The JSON is stored without parsing,
        // so invalid JSON is saved as given.
        if ((!"notify".equals(group) && !"dose".equals(group) && !"quiet".equals(group)) || json == null) {
            call.reject("нет группы или json");
            return;
        }
        getContext().getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE).edit()
            .putString("remind." + group, json)
            .apply();
        call.resolve();
    }

    @PluginMethod
    public void startSleep(PluginCall call) {
        call.resolve();
    }

    @PluginMethod
    public void stopSleep(PluginCall call) {
        call.resolve();
    }

    @PluginMethod
    public void takeSelfMeds(PluginCall call) {
        // Reads without taking the MamaWidget.class monitor and does not remove anything. Removal
        // is left to dropSelfMeds, which matches on the same name and at fields.
        JSONArray self = MamaWidget.loadSelfMeds(getContext());
        JSONArray marks = new JSArray();
        for (int i = 0; i < self.length(); i++) {
            JSONObject m = self.optJSONObject(i);
            // Entries missing name or at are skipped.
            if (m == null || !m.has("name") || !m.has("at")) continue;
            JSObject o = new JSObject();
            o.put("name", m.optString("name"));
            o.put("at", m.optString("at"));
            o.put("on", m.optBoolean("on"));
            marks.put(o);
        }
        JSObject r = new JSObject();
        r.put("marks", marks);
        call.resolve(r);
    }

    // Пробуждения, отмеченные с виджета; уже стоящие в очереди на /sleeps/after-wake пропускаются.
    @PluginMethod
    public void takeWoke(PluginCall call) {
        // Sleep ids are collected from the bodies of queued /sleeps/after-wake requests, and woke
        // entries with those ids are left out.
        JSONArray woke = LockWidget.loadWokeList(getContext());
        JSONArray queue = WidgetQueue.getQueue(WidgetQueue.getPreferences(getContext()));
        HashSet<String> queued = new HashSet<>();
        for (int i = 0; i < queue.length(); i++) {
            JSONObject it = queue.optJSONObject(i);
            // A woke entry already queued for after-wake, matched by the body's afterSleepId
            // against sleepId, is not returned again.
            if (it != null && "/sleeps/after-wake".equals(it.optString("path"))) {
                JSONObject body = Json.parseObject(it.optString("body"));
                if (body != null && body.has("afterSleepId")) queued.add(body.optString("afterSleepId"));
            }
        }
        JSONArray all = new JSArray();
        for (int i = 0; i < woke.length(); i++) {
            JSONObject w = woke.optJSONObject(i);
            if (w != null && w.has("sleepId") && w.has("wokeAt") && !queued.contains(w.optString("sleepId"))) {
                JSObject o = new JSObject();
                o.put("sleepId", w.optString("sleepId"));
                o.put("wokeAt", w.optString("wokeAt"));
                if (w.has("baby")) o.put("baby", w.optString("baby"));
                all.put(o);
            }
        }
        JSObject r = new JSObject();
        // woke holds the first remaining entry, or null when none remain. all holds every
        // remaining entry.
        r.put("woke", all.length() > 0 ? all.opt(0) : null);
        r.put("all", all);
        call.resolve(r);
    }

    @PluginMethod
    public void sleepWakeSaved(PluginCall call) {
        String sleepId = call.getString("sleepId", null);
        if (sleepId != null) {
            // wakeSaved runs on a new thread with the application context, so the plugin call
            // returns at once. A null sleepId resolves without doing any work.
            Context a = getContext().getApplicationContext();
            new Thread(() -> WidgetQueue.wakeSaved(a, sleepId)).start();
        }
        call.resolve();
    }

    @PluginMethod
    public void dropWoke(PluginCall call) {
        HashSet<String> drop = new HashSet<>();
        JSONArray ids = call.getArray("ids", null);
        for (int i = 0; ids != null && i < ids.length(); i++) drop.add(ids.optString(i));
        Context c = getContext();
        // Under the LockWidget.class monitor the listed sleep ids are filtered out. An empty
        // result removes the key instead of storing an empty array.
        synchronized (LockWidget.class) {
            JSONArray kept = LockWidget.withoutSleeps(LockWidget.loadWokeList(c), drop);
            SharedPreferences.Editor e = c.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE).edit();
            if (kept.length() == 0) e.remove("woke");
            else {
                e.putString("woke", kept.toString());
            }
            e.apply();
        }
        call.resolve();
    }

    @PluginMethod
    public void setSnapshot(PluginCall call) {
        String json = call.getString("json", null);
        if (json == null) {
            call.reject("нет json");
            return;
        }
        Context c = getContext();
        // Invalid JSON is rejected before anything is written. Valid JSON passes through
        // applyTapsFor under the "snapshot" key and is stored in its adjusted form.
        try {
            JSONObject snap = new JSONObject(json);
            AppStore.applyTapsFor(c, "snapshot", snap);
            json = snap.toString();
        } catch (Exception e) {
            call.reject("снапшот не читается");
            return;
        }
        c.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE).edit().putString("snapshot", json).apply();
        AppStore.refreshAllWidgets(c);
        SharedPreferences pr = c.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE);
        // Есть неотправленное — досылаем в фоне
        if (WidgetQueue.getQueue(pr).length() > 0) {
            Context ac = c.getApplicationContext();
            (new Thread(() -> {
                ReentrantLock lock = WidgetQueue.queueLock;
                lock.lock();
                try {
                    WidgetQueue.drain(ac);
                } finally {
                    lock.unlock();
                }
            })).start();
        }
        call.resolve();
    }

    private static PendingIntent open(Context c, String action, int tag) {
        return open(c, action, tag, null);
    }

    // Карточка «проснулся»: до трёх кнопок, при сессии — сразу broadcast в LockWidget.
    public static boolean sleepCard(Context c, JSONObject body) {
        // The card is promoted only on API 36 and later, with exactly one woke entry and a since
        // value. That choice also decides whether the "channel" or the "plain" key names the
        // channel.
        JSONArray woke = body.optJSONArray("woke");
        String title = AppStore.optNonBlankString(body, "title"),
        text = AppStore.optNonBlankString(
            body,
            "body"
        ),
        name = AppStore.optNonBlankString(body, "name");
        boolean promote = Build.VERSION.SDK_INT >= 36 && woke != null && woke.length() == 1 && body.has("since");
        String chan = AppStore.optNonBlankString(body, promote ? "channel" : "plain");
        // Returns false, before any channel is created, when there are no woke entries or a text
        // or channel is missing.
        if (woke == null || woke.length() == 0 || title == null || text == null || name == null || chan == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel(c, chan, name, promote ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(c, chan);
        builder.setSmallIcon(R.drawable.ic_n_moon);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setOnlyAlertOnce(true);
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        builder.setContentIntent(open(c, "tap", STATUS_ID));

        // With a stored session, the buttons broadcast to LockWidget. Without one, they reopen the
        // app.
        boolean direct = WidgetQueue.loadSession(c) != null;
        // Only the first three positions are scanned. An entry skipped for a missing sleepId or
        // label still uses up a position, so fewer than three buttons can appear.
        for (int i = 0; i < woke.length() && i < 3; i++) {
            JSONObject b = woke.optJSONObject(i);
            String sleepId = AppStore.optNonBlankString(b, "sleepId"), label = AppStore.optNonBlankString(
                b,
                "label"
            );
            if (sleepId == null || label == null) continue;
            PendingIntent action;
            if (direct) {
                String baby = AppStore.optNonBlankString(b, "baby");
                JSONObject rest = b.optJSONObject("rest");
                Intent a = new Intent(c, LockWidget.class).setAction("tech.elvedor.mybaby.WOKE").putExtra("sleepId", sleepId).putExtra(
                    "card",
                    true
                );
                if (baby != null) a.putExtra("baby", baby);
                if (rest != null) a.putExtra("rest", rest.toString());
                // Hashing "card" plus the sleep id gives each sleep its own request code, so the
                // buttons do not overwrite each other's extras.
                action = PendingIntent.getBroadcast(
                    c,
                    ("card" + sleepId).hashCode(),
                    a,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
            } else {
                // The whole woke entry travels as extra, and actionId defaults to "woke".
                action = open(
                    c,
                    b.optString("actionId", "woke"),
                    STATUS_ID,
                    b
                );
            }
            builder.addAction(
                0,
                label,
                action
            );
        }

        if (promote) {
            builder.getExtras().putBoolean("android.requestPromotedOngoing", true);
            builder.setWhen(body.optLong("since"));
            builder.setShowWhen(true);
            builder.setUsesChronometer(true);
        }

        try {
            // Always posts into the status slot, replacing any card already there.
            NotificationManagerCompat.from(c).notify(STATUS_ID, builder.build());
            return true;
        } catch (SecurityException ignored) {
            return false;
        }
    }

    @PluginMethod
    public void haptic(PluginCall call) {
        // Plays a predefined tick on API 29 and later, a 10 ms one-shot on API 26–28, and a plain
        // 10 ms vibration below that.
        Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null && v.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) v.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK));
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) v.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
            else v.vibrate(10);
        }
        call.resolve();
    }

    // Открывает приложение с extras в формате тапа по уведомлению плагина LocalNotifications.
    private static PendingIntent open(Context c, String action, int tag, JSONObject extra) {
        // Starts from the app's own launch intent. SINGLE_TOP with CLEAR_TOP brings back a running
        // activity instead of stacking a new one.
        Intent launch = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        launch.setAction(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launch.putExtra("LocalNotificationId", tag);
        launch.putExtra("LocalNotificationUserAction", action);
        // The extra key is spelled LocalNotficationObject exactly as written here. With tag 3 and
        // extra {"feedingId":"f"} the value is {"id":3,"extra":{"feedingId":"f"}}, and without an
        // extra it is {"id":3}.
        launch.putExtra("LocalNotficationObject",
                "{\"id\":" + tag + (extra != null ? ",\"extra\":" + extra : "") + "}");
        // The request code mixes action, extra and tag, so different actions (or one action for
        // different entries) on one notification get separate PendingIntents. CANCEL_CURRENT
        // drops any older extras under the same code.
        return PendingIntent.getActivity(c, (extra != null ? action + extra : action).hashCode() + tag, launch,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
