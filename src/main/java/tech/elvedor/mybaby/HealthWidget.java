package tech.elvedor.mybaby;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Виджет «Здоровье ребёнка» — три режима:
 *  • идёт болезнь          → название + «день болезни N» + следующий приём лекарства;
 *  • ежедневное лекарство  → название + кнопка «дал»;
 *  • иначе                 → последняя запись о температуре и её время.
 *
 * Кнопка «дал» пишет в журнал событие типа med. Если очереди виджета нет,
 * кнопка ведёт в приложение — отметить там.
 */
public class HealthWidget extends AppWidgetProvider {

    /**
     * Passed as the counter delta (add) of both snapshot edits made by the "given" tap.
     */
    public static final int NO_DELTA = 0;

    /**
     * Broadcast action of the "given" button. onReceive ignores every other action once the base
     * class has handled it.
     */
    public static final String ACTION = "tech.elvedor.mybaby.GIVE_DAILY";

    @Override
    public void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
        // Each widget is built on its own because each can be bound to a different baby.
        for (int id : ids) mgr.updateAppWidget(id, buildViews(context, id));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Called first so the standard widget broadcasts still reach onUpdate before the action
        // filter returns.
        super.onReceive(context, intent);
        if (!ACTION.equals(intent.getAction())) return;
        long now = System.currentTimeMillis();

        // Снимок ребёнка, из виджета которого пришёл тап.
        String baby = intent.getStringExtra("baby");
        JSONObject snap = AppStore.loadBabySnapshot(context, baby);
        String name = AppStore.optNonBlankString(snap, "dailyMed");
        // With no daily medicine in the snapshot there is nothing to record, so a stale button tap
        // does nothing.
        if (name == null || name.isEmpty()) return;

        // Уже отмечено сегодня или меньше минуты назад — второй раз не пишем.
        long givenAt = AppStore.optTimeMs(snap, "dailyGivenAt");
        // A negative givenAt means no mark. The one-minute window also catches taps across
        // midnight. For example, given at 23:59:30 and tapped again at 00:00:10 is a new day but
        // only 40 000 ms later, so it is skipped.
        if (givenAt >= 0 && (startOfDay(givenAt).equals(startOfDay(now))
                || now - givenAt < 60_000)) return;

        // One ISO string goes into the event and into both snapshot marks, so they hold the same
        // instant.
        String at = WidgetUtils.formatIsoUtc(now);
        JSONObject event = new JSONObject();
        try {
            event.put("kind", "med");
            event.put("at", at);
            event.put("medName", name);
            String dose = AppStore.optNonBlankString(snap, "dailyDose");
            event.put("doseText", dose != null ? dose : JSONObject.NULL);
            event.put("note", JSONObject.NULL);
            event.put("photoId", JSONObject.NULL);
            // Периодичность — число часов в dailyEvery (округляется до целого),
            // граница — в dailyUntil; границу пишем, только если она ещё впереди.
            long every = Math.round(snap.optDouble("dailyEvery", 0));
            if (every > 0) event.put("everyHours", every);
            if (AppStore.optTimeMs(snap, "dailyUntil") > now) {
                // The raw dailyUntil string is copied, not the parsed milliseconds.
                event.put("untilAt", AppStore.optNonBlankString(snap, "dailyUntil"));
            }
        } catch (Exception e) { return; }

        // Отметку кладём в снимок этого ребёнка и перерисовываем виджеты ещё до
        // отправки события.
        JSONObject tap = AppStore.newTap();
        // dailyGivenAt drives the "already given today" checks. dailyLastAt feeds the "yesterday
        // at" line in buildViews.
        AppStore.applyEditToSnapshots(context, "dailyGivenAt", at, NO_DELTA, baby, tap);
        AppStore.applyEditToSnapshots(context, "dailyLastAt", at, NO_DELTA, baby, tap);
        AppStore.addTap(context, tap);
        // Redrawn before the event is sent, so the button shows the check at once and a quick
        // second tap hits the check above.
        AppStore.refreshAllWidgets(context);

        // Доставку события ведёт Refresh в фоне goAsync().
        Refresh.runWithTimeout(goAsync(),
                new com.getcapacitor.ActionRunnable(context.getApplicationContext(), event, baby, tap, 8));
    }

    /** Начало суток (по местному времени) для момента ms. */
    public static Calendar startOfDay(long ms) {
        // Uses the default time zone at call time. Two results compare equal with equals() only
        // when they fall on the same local day.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(ms);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * Builds the whole widget from the snapshot of the baby bound to this widget id. snap may be
     * null, and then every field reads as missing.
     */
    public static RemoteViews buildViews(Context context, int appWidgetId) {
        RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.health_widget);

        // Свой снимок — ребёнка, выбранного для этого виджета.
        String baby = AppStore.loadBabyId(context, appWidgetId);
        JSONObject snap = AppStore.loadBabySnapshot(context, baby);
        long now = System.currentTimeMillis();

        v.setTextViewText(R.id.health_label, WakeWidget.withBabyName(snap,
                snap != null ? snap.optString("healthLabel", "") : ""));

        // Сброс хвоста другого режима — макет один на все состояния.
        v.setViewVisibility(R.id.health_btn, View.GONE);
        v.setViewVisibility(R.id.health_temp, View.GONE);
        v.setViewVisibility(R.id.health_dose, View.GONE);
        v.setTextViewText(R.id.health_sub, "");
        AppStore.setTextColorRes(context, v, R.id.health_sub, R.color.w_muted);
        // Крупный текст по умолчанию — в одну строку.
        v.setTextViewTextSize(R.id.health_big, TypedValue.COMPLEX_UNIT_SP, 20);
        v.setInt(R.id.health_big, "setMaxLines", 1);
        AppStore.setTextColorRes(context, v, R.id.health_big, R.color.w_ink);

        // Температура вместе с временем записи.
        String tempText = AppStore.optNonBlankString(snap, "tempText");
        // For example, "37.8 · " followed by the elapsed time. null when there is no temperature
        // text, and then the temperature row stays hidden.
        String temp = tempText == null ? null
                : tempText + " \u00b7 " + WakeWidget.agoLabel(
                context, AppStore.optNonBlankString(snap, "tempAt"), snap);
        String illName = AppStore.optNonBlankString(snap, "illName");
        // Illness mode needs both a name and a readable start time. Otherwise the daily or empty
        // mode is used.
        boolean ill = illName != null && !illName.isEmpty()
                && AppStore.optTimeMs(snap, "illStartedAt") >= 0;

        String mode;
        if (ill) mode = "ill";
        else {
            String daily = AppStore.optNonBlankString(snap, "dailyMed");
            mode = (daily != null && !daily.isEmpty()) ? "daily" : "empty";
        }

        if (mode.equals("ill")) {
            v.setTextViewText(R.id.health_big, AppStore.optNonBlankString(snap, "illName"));
            Calendar start = startOfDay(AppStore.optTimeMs(snap, "illStartedAt"));
            Calendar today = startOfDay(now);
            int day = 0;
            // Counts calendar days one step at a time, so a day shortened or lengthened by
            // daylight saving still counts as one. Shown 1-based: started yesterday gives "day 2".
            // A start in the future shows day 1.
            while (start.before(today)) { start.add(Calendar.DATE, 1); day++; }
            String illDay = WakeWidget.fillTemplate(snap, "illDayTpl", "n", String.valueOf(day + 1));
            v.setTextViewText(R.id.health_sub, illDay);
            AppStore.setTextColorRes(context, v, R.id.health_sub, R.color.w_peach_ink);
            if (temp != null) {
                v.setViewVisibility(R.id.health_temp, View.VISIBLE);
                v.setTextViewText(R.id.health_temp_txt, temp);
            }
            // Следующий приём лекарства — только если он ещё впереди.
            long doseAt = AppStore.optTimeMs(snap, "doseAt");
            String doseMed = AppStore.optNonBlankString(snap, "doseMed");
            // A dose time that has already passed is not shown.
            String doseText = (doseAt > now && doseMed != null)
                    ? doseMed + " \u2248 " + DateFormat.getTimeFormat(context).format(new Date(doseAt))
                    : null;
            if (doseText != null) {
                v.setViewVisibility(R.id.health_dose, View.VISIBLE);
                v.setTextViewText(R.id.health_dose_txt, doseText);
            }
        } else if (mode.equals("daily")) {
            String daily = AppStore.optNonBlankString(snap, "dailyMed");
            v.setTextViewText(R.id.health_big, daily);
            // Отметку не из сегодняшнего дня отмеченной не считаем.
            long given = AppStore.optTimeMs(snap, "dailyGivenAt");
            // From here on given is either today's mark or -1, so later checks only test its sign.
            if ( given < 0 || !startOfDay(given).equals(startOfDay(now))) given = -1;
            // Сегодня ещё не давали, а вчера давали — показываем время вчерашнего приёма.
            long last = AppStore.optTimeMs(snap, "dailyLastAt");
            if ( given < 0 && last >= 0
                    && startOfDay(last).equals(startOfDay(now - 86_400_000L))) {
                String tpl = WakeWidget.fillTemplate(snap, "yesterdayAtTpl",
                        "time", DateFormat.getTimeFormat(context).format(new Date(last)));
                v.setTextViewText(R.id.health_sub, tpl);
            }
            if (temp != null) { v.setViewVisibility(R.id.health_temp, View.VISIBLE); v.setTextViewText(R.id.health_temp_txt, temp); }

            // Кнопка «дал».
            v.setViewVisibility(R.id.health_btn, View.VISIBLE);
            // Request codes are appWidgetId*10 for the root and *10+1 for the button. Widget 7
            // gets 70 and 71, so no PendingIntent replaces another under FLAG_UPDATE_CURRENT.
            int off = appWidgetId * 10 + 1;
            if (given >= 0) {
                // Уже отмечено сегодня: время приёма, тап открывает приложение.
                String taken = WakeWidget.fillTemplate(snap, "givenAtTpl",
                        "time", DateFormat.getTimeFormat(context).format(new Date(given)));
                v.setTextViewText(R.id.health_btn_txt, taken);
                v.setImageViewResource(R.id.health_btn_icon, R.drawable.ic_w_check);
                setOpenAppClick(context, v, R.id.health_btn, off, baby);
            } else {
                v.setTextViewText(R.id.health_btn_txt, WakeWidget.fillTemplate(
                        snap, "giveTpl", "name", daily));
                v.setImageViewResource(R.id.health_btn_icon, R.drawable.ic_w_pill);
                // Без очереди виджета кнопка просто открывает приложение.
                if (WidgetQueue.loadSession(WidgetQueue.getPreferences(context)) == null) {
                    setOpenAppClick(context, v, R.id.health_btn, off, baby);
                } else {
                    Intent give = new Intent(context, HealthWidget.class).setAction(ACTION);
                    // Ребёнка этого виджета передаём с собой.
                    if (baby != null) give.putExtra("baby", baby);
                    v.setOnClickPendingIntent(R.id.health_btn, PendingIntent.getBroadcast(
                            context, off, give, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                }
            }
        } else {
            if (temp != null) v.setTextViewText(R.id.health_big, temp);
            else { v.setTextViewText(R.id.health_big, snap != null ? snap.optString("noHealthLabel", snap.optString("emptyLabel", "\u2014")) : "\u2014"); v.setTextViewTextSize(R.id.health_big, TypedValue.COMPLEX_UNIT_SP, 14); v.setInt(R.id.health_big, "setMaxLines", 3); AppStore.setTextColorRes(context, v, R.id.health_big, R.color.w_muted); }
        }

        // Тап по виджету открывает приложение на экране здоровья.
        setOpenAppClick(context, v, R.id.root, appWidgetId * 10, baby);
        return v;
    }

    /**
     * Открывает приложение ссылкой mybaby://open/health — на здоровье выбранного
     * ребёнка, если он известен.
     */
    public static void setOpenAppClick(Context context, RemoteViews v, int viewId, int code, String baby) {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mybaby://open/health" + (baby != null ? "?baby=" + Uri.encode(baby) : "")));
        // Made explicit so only MainActivity handles the link.
        open.setClass(context, MainActivity.class);
        v.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, code, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
