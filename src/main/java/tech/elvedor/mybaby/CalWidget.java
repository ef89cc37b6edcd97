/*
 * Renders a home-screen calendar widget for one baby from a JSON snapshot that AppStore keeps per
 * widget, in one of three layouts picked by size in dp. refreshAll rebuilds every placed instance
 * through AppStore.buildResponsiveViews with a builder that calls build for a width and height,
 * then sets an alarm for the next local midnight so "today" moves on. build keeps the snapshot's
 * "next" events that are not yet past, fills a week strip or month grid through buildDay, and
 * lists events as rows; applyKind maps an event kind to an icon and chip, and relativeLabel turns
 * a day difference into text from the snapshot's "rel" list. Dates travel as "yyyy-MM-dd" strings,
 * compared as text and parsed by parseDate at local noon.
 */
package tech.elvedor.mybaby;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalWidget extends AppWidgetProvider {
    public static final int INDEX = 0;

    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        // The given ids are not used: refreshAll looks up every instance itself and also re-arms
        // the midnight alarm.
        refreshAll(context);
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager, int id, Bundle options) {
        // A resize changes which layout fits, so every instance is rebuilt.
        refreshAll(context);
    }

    /** Shows the icon chip for an event kind, or hides the view for an unknown kind. */
    public static void applyKind(Context ctx, RemoteViews views, int id, String kind, boolean planned) {
        int icon;
        int chip;
        switch (kind) {
            case "food":
                icon = R.drawable.ic_w_apple; chip = R.drawable.chip_sun; break;
            case "health":
                icon = R.drawable.ic_w_thermometer; chip = R.drawable.chip_peach; break;
            case "visit":
                icon = R.drawable.ic_w_stethoscope; chip = R.drawable.chip_mint; break;
            case "shot":
                icon = R.drawable.ic_w_syringe; chip = R.drawable.chip_mint; break;
            case "photo":
                icon = R.drawable.ic_w_camera; chip = R.drawable.chip_peach; break;
            case "weight":
                icon = R.drawable.ic_w_scale; chip = R.drawable.chip_sun; break;
            case "tooth":
                icon = R.drawable.ic_w_tooth; chip = R.drawable.chip_mint; break;
            case "mil":
                icon = R.drawable.ic_w_sparkles; chip = R.drawable.chip_lav; break;
            case "leap":
                icon = R.drawable.ic_w_baby; chip = R.drawable.chip_lav; break;
            case "born":
                icon = R.drawable.ic_w_cake; chip = R.drawable.chip_peach; break;
            default:
                // An unknown or missing kind, such as the "" that optString gives for an absent
                // "k", hides the slot rather than showing a stale icon.
                views.setViewVisibility(id, View.GONE);
                return;
        }
        views.setViewVisibility(id, View.VISIBLE);
        views.setImageViewResource(id, icon);
        // A planned event swaps the kind's chip for the planned badge, but keeps the kind's icon.
        views.setInt(id, "setBackgroundResource", planned ? R.drawable.badge_planned : chip);
        // Only "leap" gets the lavender ink; every other kind is tinted with the plain ink colour.
        AppStore.setTintRes(ctx, views, id, "leap".equals(kind) ? R.color.w_lav_ink : R.color.w_ink);
    }

    /** Builds the widget for the given size in dp: small, medium (week strip) or large (month grid). */
    public static RemoteViews build(Context context, int id, float width, float height, long now) {
        // The widget id selects the baby key, and the snapshot for that key may be null, which
        // leaves cal null below.
        String key = AppStore.loadBabyId(context, id);
        JSONObject data = AppStore.loadBabySnapshot(context, key);
        JSONObject cal = data != null ? data.optJSONObject("cal") : null;
        // Example: 200 x 300 is small whatever its height, 300 x 260 is large and 300 x 200 is
        // medium.
        boolean small = width < 220.0F;
        boolean large = !small && height >= 250.0F;
        RemoteViews views = new RemoteViews(context.getPackageName(),
                small ? R.layout.cal_widget_small : large ? R.layout.cal_widget_large : R.layout.cal_widget_medium);
        // Locale.US keeps the digits ASCII, so this string compares character by character with
        // the snapshot's dates; the day itself follows the device's default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now));
        common.DayIntentOrConfigBuilder click =
                new common.DayIntentOrConfigBuilder(0);
        click.context = context;
        click.babyId = key;
        // Scaled by widget id so each instance gets its own value: widget 7 gets 7100, widget 8
        // gets 8100.
        click.requestCodeOrMode = id * 1000 + 100;
        // Large puts the "month" text in the header and the others put "title"; only medium also
        // passes "month" as the extra header line, while small and large pass null.
        PlanWidget.setHeader(views, R.drawable.ic_w_calendar,
                cal == null ? "" : cal.optString(large ? "month" : "title", ""),
                AppStore.optNonBlankString(data, "babyName"),
                !small && !large && cal != null ? cal.optString("month", "") : null);
        views.setOnClickPendingIntent(R.id.root, click.dayIntent(today));
        views.setOnClickPendingIntent(R.id.head, click.dayIntent(today));
        // Without calendar data only the header stays; small also blanks its event area to a dash,
        // while medium and large return the layout untouched.
        if (cal == null) {
            if (small) {
                views.setTextViewText(R.id.title, "\u2014");
                int[] hidden = {R.id.badge, R.id.when, R.id.rel, R.id.second};
                for (int i = 0; i < 4; i++) {
                    views.setViewVisibility(hidden[i], View.GONE);
                }
            }
            return views;
        }

        // Events whose day, or end day, is today or later.
        List<JSONObject> upcoming = new ArrayList<>();
        JSONArray next = cal.optJSONArray("next");
        for (int i = 0; next != null && i < next.length(); i++) {
            JSONObject e = next.optJSONObject(i);
            if (e != null) {
                String end = AppStore.optNonBlankString(e, "end");
                // The text comparison works because both sides are "yyyy-MM-dd"; an event that
                // began earlier stays listed while its "end" is today or later. The snapshot's
                // order is kept and nothing is sorted.
                if (e.optString("day").compareTo(today) >= 0 || end != null && end.compareTo(today) >= 0) {
                    upcoming.add(e);
                }
            }
        }

        if (!small) {
            if (large) {
                // Weekday header row, then the month grid week by week.
                String pkg = context.getPackageName();
                views.removeAllViews(R.id.days);
                JSONArray weekdays = cal.optJSONArray("weekdays");
                // The header row reuses the day-cell layout with only the weekday label shown, so
                // it lines up column for column with the grid.
                for (int i = 0; i < 7; i++) {
                    RemoteViews head = new RemoteViews(pkg, R.layout.cal_day);
                    head.setViewVisibility(R.id.wd, View.VISIBLE);
                    head.setTextViewText(R.id.wd, weekdays != null ? weekdays.optString(i, "") : "");
                    head.setViewVisibility(R.id.num_box, View.GONE);
                    head.setViewVisibility(R.id.marks, View.GONE);
                    views.addView(R.id.days, head);
                }
                views.removeAllViews(R.id.grid);
                JSONArray grid = cal.optJSONArray("grid");
                JSONObject days = cal.optJSONObject("days");
                if (grid != null) {
                    // The middle day of the grid tells the shown month ("yyyy-MM").
                    String middle = grid.optString(grid.length() / 2, "");
                    // With 42 entries the middle is index 21, well inside the shown month; a short
                    // or missing middle gives "", which every day starts with, so no day is
                    // dimmed.
                    String month = middle.length() >= 7 ? middle.substring(0, 7) : "";
                    // The grid is cut into rows of seven; a last partial row stops early at the
                    // break below.
                    for (int w = 0; w * 7 < grid.length(); w++) {
                        RemoteViews week = new RemoteViews(pkg, R.layout.cal_week);
                        for (int d = 0; d < 7; d++) {
                            int at = w * 7 + d;
                            if (at >= grid.length()) break;
                            String day = grid.optString(at);
                            // Neighbours cross row boundaries, but buildDay still closes the leap
                            // band at the first and last column.
                            String prev = at > 0 ? grid.optString(at - 1) : null;
                            String after = at + 1 < grid.length() ? grid.optString(at + 1) : null;
                            week.addView(R.id.week, buildDay(context, day, days, prev, after, d == 0, d == 6, today,
                                    day.startsWith(month) ? null : Boolean.TRUE, click));
                        }
                        views.addView(R.id.grid, week);
                    }
                }
            } else {
                // One week from today, with the day before and after as neighbours for the leap band.
                views.removeAllViews(R.id.days);
                JSONObject days = cal.optJSONObject("days");
                // Nine days, yesterday through today plus seven, so cells 1 to 7 (today to today
                // plus six) each have both neighbours for the band.
                String[] strip = new String[9];
                Calendar cursor = parseDate(today);
                if (cursor != null) {
                    cursor.add(Calendar.DAY_OF_MONTH, -1);
                    for (int i = 0; i < 9; i++) {
                        strip[i] = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                .format(new Date(cursor.getTimeInMillis()));
                        cursor.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    JSONArray weekdays = cal.optJSONArray("weekdays");
                    // "weekdays" starts at the week's first day and dow counts Sunday as 0; with
                    // weekStart 1, a Wednesday (dow 3) takes label index 2, and a Sunday takes (0
                    // - 1 + 7) % 7 = 6.
                    int weekStart = cal.optInt("weekStart", 1);
                    for (int i = 1; i <= 7; i++) {
                        RemoteViews cell = buildDay(context, strip[i], days, strip[i - 1], strip[i + 1],
                                i == 1, i == 7, today, null, click);
                        int dow = parseDate(strip[i]).get(Calendar.DAY_OF_WEEK) - 1;
                        String label = weekdays != null ? weekdays.optString((dow - weekStart + 7) % 7, "") : "";
                        cell.setViewVisibility(R.id.wd, View.VISIBLE);
                        cell.setTextViewText(R.id.wd, label);
                        views.addView(R.id.days, cell);
                    }
                }
            }
            // Room for fewer rows when the month grid has six weeks.
            int rows = !large || cal.optJSONArray("grid") != null && cal.optJSONArray("grid").length() > 35
                    ? 2 : 3;
            views.removeAllViews(R.id.rows);
            // Only the first events in snapshot order are shown; each row opens that event's day.
            for (int i = 0; i < Math.min(rows, upcoming.size()); i++) {
                JSONObject e = upcoming.get(i);
                RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.cal_row);
                applyKind(context, row, R.id.badge, e.optString("k"), e.optBoolean("p"));
                row.setTextViewText(R.id.title, e.optString("title", ""));
                row.setTextViewText(R.id.when, e.optString("when", ""));
                row.setTextViewText(R.id.rel, relativeLabel(today, cal, e));
                row.setOnClickPendingIntent(R.id.row, click.dayIntent(e.optString("day")));
                views.addView(R.id.rows, row);
            }
            // The empty text is always set but only shown when no event is upcoming.
            views.setViewVisibility(R.id.empty, upcoming.isEmpty() ? View.VISIBLE : View.GONE);
            views.setTextViewText(R.id.empty, cal.optString("empty", ""));
            return views;
        }

        // Small: the next event and, if any, the one after it.
        if (!upcoming.isEmpty()) {
            JSONObject first = upcoming.get(0);
            applyKind(context, views, R.id.badge, first.optString("k"), first.optBoolean("p"));
            views.setTextViewText(R.id.title, first.optString("title", ""));
            views.setTextViewText(R.id.when, first.optString("when", ""));
            views.setTextViewText(R.id.rel, relativeLabel(today, cal, first));
            // In the small layout a tap anywhere opens the first event's day instead of today.
            views.setOnClickPendingIntent(R.id.root, click.dayIntent(first.optString("day")));
            if (upcoming.size() < 2) {
                views.setViewVisibility(R.id.second, View.GONE);
                return views;
            }
            JSONObject second = upcoming.get(1);
            applyKind(context, views, R.id.badge2, second.optString("k"), second.optBoolean("p"));
            views.setTextViewText(R.id.title2, second.optString("title", ""));
            views.setTextViewText(R.id.rel2, relativeLabel(today, cal, second));
            return views;
        }
        // With no upcoming event the title slot carries the empty text in the hint colour and the
        // other slots are hidden.
        views.setTextViewText(R.id.title, cal.optString("empty", ""));
        AppStore.setTextColorRes(context, views, R.id.title, R.color.w_hint);
        int[] hidden = {R.id.badge, R.id.when, R.id.rel, R.id.second};
        for (int i = 0; i < 4; i++) {
            views.setViewVisibility(hidden[i], View.GONE);
        }
        return views;
    }

    public static void refreshAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, CalWidget.class));
        // Read once so every instance and the alarm use the same instant and agree on today.
        long now = System.currentTimeMillis();
        for (int id : ids) {
            manager.updateAppWidget(
                id,
                AppStore.buildResponsiveViews(manager, id, (w, h) -> build(context, id, w, h, now))
            );
        }
        // Next local midnight: the next-events list and the active day change.
        if (ids.length > 0) {
            Calendar due = Calendar.getInstance();
            due.setTimeInMillis(now);
            due.set(Calendar.HOUR_OF_DAY, 0);
            due.set(Calendar.MINUTE, 0);
            due.set(Calendar.SECOND, 0);
            due.set(Calendar.MILLISECOND, 0);
            // Zeroing the time and then adding a day lands on the next local midnight, also at a
            // month or year end.
            due.add(Calendar.DAY_OF_MONTH, 1);
            Refresh.scheduleAlarm(context, due.getTimeInMillis(), 23);
        }
    }

    /**
     * Label for how many days away an event's day is, taken from the "rel" list;
     * the "ongoing" text once the day has passed, "" when there is no label.
     */
    public static String relativeLabel(String today, JSONObject c, JSONObject e) {
        Calendar now = parseDate(today);
        Calendar at = parseDate(e.optString("day"));
        if (now == null || at == null) return "";
        // Both dates sit at noon, so a day that is 23 or 25 hours long still rounds to 1; an event
        // three days ahead gives 3 and label rel[3].
        long diff = Math.round((at.getTimeInMillis() - now.getTimeInMillis()) / 86400000d);
        // Only "day" is measured, so an event that began before today and is still within its
        // "end" gets the "ongoing" text.
        if (diff < 0) return c.optString("ongoing", "");
        JSONArray rel = c.optJSONArray("rel");
        // A gap past the end of the list, or no list, gives "".
        return rel != null && diff < rel.length() ? rel.optString((int) diff, "") : "";
    }

    /**
     * One day cell: day number, leap band and up to two event marks.
     * A non-null {@code inMonth} draws the number in the dimmed colour.
     */
    public static RemoteViews buildDay(Context appContext, String day, JSONObject days,
            String prev, String next, boolean first, boolean last, String today, Boolean inMonth,
            common.DayIntentOrConfigBuilder click) {
        RemoteViews c = new RemoteViews(appContext.getPackageName(), R.layout.cal_day);
        // d is null when the snapshot has no "days" object or no entry for this day; the cell then
        // shows only its number.
        JSONObject d = days != null ? days.optJSONObject(day) : null;
        Calendar cal = parseDate(day);

        c.setTextViewText(R.id.num, cal != null ? String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) : "");
        // Today's highlight takes precedence over the dimming for days outside the month.
        if (day.equals(today)) {
            c.setInt(R.id.num, "setBackgroundResource", R.drawable.day_today);
            AppStore.setTextColorRes(appContext, c, R.id.num, R.color.w_surface);
        } else if (inMonth != null) {
            AppStore.setTextColorRes(appContext, c, R.id.num, R.color.w_hint);
        }

        if (d != null && d.optBoolean("leap")) {
            // The band starts or ends where the row ends or the neighbouring day has no leap.
            boolean bandStart = first || !(prev != null && days != null
                    && days.optJSONObject(prev) != null && days.optJSONObject(prev).optBoolean("leap"));
            boolean bandEnd = last || !(next != null && days != null
                    && days.optJSONObject(next) != null && days.optJSONObject(next).optBoolean("leap"));
            c.setViewVisibility(R.id.band, View.VISIBLE);
            c.setInt(R.id.band, "setBackgroundResource",
                bandStart && bandEnd ? R.drawable.leap_one
                    : bandStart ? R.drawable.leap_start
                    : bandEnd ? R.drawable.leap_end : R.drawable.leap_mid);
        }

        // Marks come from "ev" in order with the birth mark appended last, so it only shows when
        // the day has at most one event.
        List<String[]> marks = new ArrayList<>();
        JSONArray ev = d != null ? d.optJSONArray("ev") : null;
        for (int i = 0; ev != null && i < ev.length(); i++) {
            JSONObject e = ev.optJSONObject(i);
            if (e != null) marks.add(new String[]{ e.optString("k"), e.optBoolean("p") ? "p" : "" });
        }
        if (d != null && d.optBoolean("born")) {
            marks.add(new String[]{ "born", "" });
        }
        int[] ids = {R.id.b1, R.id.b2};
        // Only two slots exist, and slots without a mark are left as the layout defines them.
        for (int i = 0; i < Math.min(2, marks.size()); i++) {
            applyKind(appContext, c, ids[i], marks.get(i)[0], !marks.get(i)[1].isEmpty());
        }
        c.setOnClickPendingIntent(R.id.cell, click.dayIntent(day));
        return c;
    }

    public static Calendar parseDate(String ymd) {
        // Fields are read at fixed positions (0-4, 5-7, 8-10), so separators and anything after
        // the tenth character are ignored; any non-digit field gives null.
        if (ymd == null || ymd.length() < 10) return null;
        try {
            Calendar cal = Calendar.getInstance();
            // clear() drops the current time so only the date set here counts; noon keeps day
            // differences whole across daylight-saving changes.
            cal.clear();
            cal.set(Integer.parseInt(ymd.substring(0, 4)),
                    Integer.parseInt(ymd.substring(5, 7)) - 1,
                    Integer.parseInt(ymd.substring(8, 10)), 12, 0);
            return cal;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }
}
