/*
 * Builds the home-screen plan widgets from a per-baby snapshot JSON and its nested "plan" object,
 * and redraws them on every update or size change. updateAll asks the widget manager for every
 * PlanWidget id and hands each one to buildPlanViews. Widget width and height pick the layout:
 * either one baby, or one row per baby when no baby is bound and two or more exist. The sleep and
 * feed summaries come from computeSleepInfo and buildFeedInfo. Timeline images are produced twice
 * through setBarBitmaps, once for the day theme and once for the night theme. All widgets share
 * one nextTick cell, which ends up holding the earliest upcoming plan boundary, and an alarm is
 * set for that time.
 */
package tech.elvedor.mybaby;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

import model.SleepInfo;

public class PlanWidget extends AppWidgetProvider {

    /**
     * The manager and id array are ignored; every plan widget is rebuilt through updateAll, so one
     * update call also refreshes widgets the system did not list.
     */
    @Override
    public final void onUpdate(Context c, AppWidgetManager m, int[] ids) { updateAll(c); }

    /**
     * Size changes must trigger a rebuild because width and height decide the layout and all bar
     * dimensions in buildPlanViews.
     */
    @Override
    public final void onAppWidgetOptionsChanged(Context c, AppWidgetManager m, int id, Bundle o) { updateAll(c); }

    /**
     * Base value added into every request code built below, such as widgetId * 1000 for
     * single-baby widgets.
     */
    public static final int ZERO = 0; // PendingIntent request base

    /**
     * A null title or right text becomes an empty string, while a null name hides head_name
     * entirely instead of leaving an empty gap.
     */
    public static void setHeader(RemoteViews v, int icon, String title, String name, String right) {
        v.setImageViewResource(R.id.head_icon, icon);
        v.setTextViewText(R.id.head_title, title != null ? title : "");
        v.setViewVisibility(R.id.head_name, name != null ? View.VISIBLE : View.GONE);
        if (name != null) v.setTextViewText(R.id.head_name, name);
        v.setTextViewText(R.id.head_right, right != null ? right : "");
    }

    // Два битмапа — для дневной и ночной темы (bar / bar_night).
    public static void setBarBitmaps(RemoteViews v, Function f) {
        // The function is applied with FALSE for the day bitmap and TRUE for the night bitmap;
        // whatever it returns is cast to Bitmap, so it must return one for both arguments.
        v.setImageViewBitmap(R.id.bar, (Bitmap) f.apply(Boolean.FALSE));
        v.setImageViewBitmap(R.id.bar_night, (Bitmap) f.apply(Boolean.TRUE));
    }

    /** Собирает виджет плана под размер w×h (dp). */
    public static RemoteViews buildPlanViews(Context c, int widgetId, float w, float h, long now, long[] nextTick) {
        // A null id here is one of the conditions that selects the multi-baby panel below.
        String babyId = AppStore.loadBabyId(c, widgetId);
        JSONArray list = AppStore.loadBabies(c);

        // Thresholds are in dp. For example, 200×400 is small, 250×300 is large, and 250×200 is
        // medium; a small widget is never large, whatever its height.
        boolean small = w < 220;
        boolean large = !small && h >= 250;

        // Режим «несколько малышей»: у виджета нет выбранного ребёнка и малышей
        // >=2 — по строке на ребёнка, до трёх. Маленький виджет всегда
        // показывает одного.
        if (!small && babyId == null && list.length() >= 2) {
            String packageName = c.getPackageName();
            RemoteViews multi = new RemoteViews(packageName, R.layout.plan_widget_twin);
            multi.removeAllViews(R.id.kids);
            // 28 dp of horizontal padding is removed, giving the width every row bitmap and width
            // budget below is computed against.
            float rowContentW = w - 28;
            int N = Math.min(3, list.length());
            // 48 dp is reserved for the header and the rest is split evenly. For example, h = 300
            // with two babies gives rowH = 126.
            float rowH = (h - 48) / N;
            // Tall tile blocks are used only in a large widget with one or two rows; three rows
            // always use the thin row layout.
            boolean overlap = large && N < 3;
            // All rows share one window start, the top of the hour one hour back. For example, now
            // = 14:40 gives 13:00.
            long dayStart = startOfHour(now - 3_600_000);
            String panelTitle = "";
            for (int i = 0; i < N; i++) {
                JSONObject item = list.optJSONObject(i);
                // A null entry adds no row at all, so the panel can show fewer than N rows.
                if (item == null) continue;
                // The id may be null; it is still passed to the snapshot lookup and into the open
                // intent.
                String id = item.optString("id", null);
                String name = item.optString("name", "");
                JSONObject plan = null;
                JSONObject snap0 = AppStore.loadBabySnapshot(c, id);
                if (snap0 != null) plan = snap0.optJSONObject("plan");
                // Плитки — в большом виджете при 1–2 малышах, иначе тонкий ряд.
                int layoutId = overlap ? R.layout.plan_twin_block : R.layout.plan_twin_row;
                RemoteViews row = new RemoteViews(packageName, layoutId);
                row.setTextViewText(R.id.name, name);
                // Request code is the low 16 bits of the id's hash plus 5 * 65536 = 327680, so it
                // lies in 327680..393215; a null id gives exactly 327680.
                int rowReq = (id != null ? id.hashCode() & 0xFFFF : 0) + 5 * 65536;
                // Нажатие по строке — только открытие этого ребёнка.
                row.setOnClickPendingIntent(R.id.row, createOpenIntent(c, "plan", id, null, rowReq));
                // Without a plan the row shows a dash and hides the relative text and feed view,
                // but it is still added so the row order matches the list.
                if (plan == null) {
                    row.setTextViewText(R.id.sleep_time, "—");
                    row.setViewVisibility(R.id.sleep_in, View.GONE);
                    row.setViewVisibility(overlap ? R.id.tile_feed : R.id.feed_icon, View.GONE);
                    multi.addView(R.id.kids, row); continue;
                }
                // Заголовок панели — title первого плана, где он есть.
                if (panelTitle.isEmpty()) panelTitle = plan.optString("title", "");
                // nextTick is shared by every widget in updateAll, so min keeps the earliest
                // boundary across all rows and widgets.
                nextTick[0] = Math.min(nextTick[0], nextEventTime(plan, now));
                SleepInfo sleep = computeSleepInfo(snap0, plan, now);
                SleepInfo feed = buildFeedInfo(snap0, plan, now);
                if (overlap) {
                    // approxTint is false here, so the sleep "in" text turns peach only for
                    // approximate info.
                    fillSleepAndFeed(c, row, plan, sleep, feed, false, true);
                    // Высокие плитки — крупнее отступы и шрифт времени.
                    boolean tall = rowH >= 175;
                    if (tall) {
                        // setViewPadding takes pixels, so 11 dp and 14 dp are converted with the
                        // display density.
                        int padH = Math.round(c.getResources().getDisplayMetrics().density * 11);
                        int padV = Math.round(c.getResources().getDisplayMetrics().density * 14);
                        int[] tiles = {R.id.tile_sleep, R.id.tile_feed};
                        for (int tile : tiles) row.setViewPadding(tile, padH, padV, padH, padV);
                        int[] times = {R.id.sleep_time, R.id.feed_time};
                        for (int time : times) row.setTextViewTextSize(time, TypedValue.COMPLEX_UNIT_SP, 24);
                    }
                    // The bar height is what is left of the tile after the text blocks, clamped to
                    // 10..18 dp. For example, rowH = 126 (not tall) gives 126-22-70-16-15-6 = -3,
                    // so 10; rowH = 200 (tall) gives 53, so 18.
                    float barH = Math.max(10, Math.min(18, rowH - 22 - (tall ? 88 : 70) - 16 - 15 - 6));
                    setBarBitmaps(row, new PlanRenderer(c, snap0, plan, now, dayStart, rowContentW, barH, 1));
                    multi.addView(R.id.kids, row); continue;
                }
                // === Компактная строка (2+ малыша) ===
                float density = c.getResources().getDisplayMetrics().density;
                // The name is measured at 11 sp bold with 16 dp of margin, matching the row's name
                // text.
                float nameW = measureTextWidth(c, name, 11) + 16;
                // An overdue approximate feed shows its inText; otherwise the clock time is shown.
                String feedTime = feed == null ? null : (feed.approx ? feed.inText : feed.timeText);
                // Feed width is the text at 12 sp plus 12 + 15 dp for the icon and gaps, and zero
                // when there is no feed.
                float feedW = feed == null ? 0 : measureTextWidth(c, feedTime, 12) + 12 + 15;
                // Fixed part of a line: the name, plus 6 + 17 + 5 dp for the gap, sleep icon and
                // spacing.
                float fixedW = nameW + 6 + 17 + 5;
                int lines;
                if (sleep == null) {
                    lines = 1;
                    // Clamped at 0 so a very narrow row passes a zero, never negative, max width.
                    float availLbl = Math.max(0, rowContentW - fixedW - feedW - 4);
                    row.setTextViewText(R.id.sleep_label, plan.optString("few", ""));
                    AppStore.setTextColorRes(c, row, R.id.sleep_label, R.color.w_hint);
                    row.setInt(R.id.sleep_label, "setMaxWidth", Math.round(availLbl * density));
                    row.setViewVisibility(R.id.sleep_time, View.GONE);
                    row.setViewVisibility(R.id.sleep_in, View.GONE);
                    setFeedRow(c, row, feed, feedTime, R.id.feed_icon, R.id.feed_time);
                } else {
                    setSleepIcon(c, row, sleep);
                    // The label follows the name inline, so its first letter is lowercased.
                    row.setTextViewText(R.id.sleep_label, lowerFirstChar(sleep.labelText));
                    row.setTextViewText(R.id.sleep_time, sleep.timeText);
                    float timeW = measureTextWidth(c, sleep.timeText, 12) + 4;
                    float inW = measureTextWidth(c, sleep.inText, 12) + 6;
                    // Подпись сна в одну строку между иконкой и значениями; не
                    // влезает — «через» и кормление уходят на вторую строку.
                    float belowName = rowContentW - fixedW - timeW;
                    float oneLineLblW = belowName - inW - feedW - 2;
                    // A label counts as fitting once 36 dp are free, even if it is longer; the max
                    // width set below then truncates it.
                    float need = Math.min(36, measureTextWidth(c, lowerFirstChar(sleep.labelText), 12));
                    // Wrapping needs at least 49 dp of row height. For example, with 300 content
                    // width, fixedW 80, timeW 40, inW 50 and feedW 60, belowName is 180 and the
                    // one-line room is 68, which is at least 36, so there is no wrap.
                    boolean wrap = oneLineLblW < need && rowH >= 49;
                    lines = wrap ? 2 : 1;
                    float avail;
                    if (wrap) {
                        // On the second line the "in" text and feed move away, so the label may
                        // use all of belowName.
                        avail = belowName - 2;
                        row.setViewVisibility(R.id.line2, View.VISIBLE);
                        row.setViewVisibility(R.id.sleep_in, View.GONE);
                        row.setViewVisibility(R.id.feed_icon, View.GONE);
                        row.setViewVisibility(R.id.feed_time, View.GONE);
                        row.setTextViewText(R.id.sleep_in2, sleep.inText);
                        // The first-line feed views were hidden just above; the feed is written
                        // into the second-line views instead.
                        setFeedRow(c, row, feed, feedTime, R.id.feed_icon2, R.id.feed_time2);
                    } else {
                        avail = oneLineLblW;
                        row.setTextViewText(R.id.sleep_in, sleep.inText);
                        setFeedRow(c, row, feed, feedTime, R.id.feed_icon, R.id.feed_time);
                    }
                    // Слишком узко — убираем подпись, иначе ограничиваем её ширину.
                    if (avail < need) row.setViewVisibility(R.id.sleep_label, View.GONE);
                    else row.setInt(R.id.sleep_label, "setMaxWidth", Math.round(avail * density));
                }
                // Three or more rows in a non-large widget get no timeline bitmap at all.
                if (N >= 3 && !large) { multi.addView(R.id.kids, row); continue; }
                // Хватает высоты — таймлайн с подписями часов.
                float inH = rowH - lines * 18 - 4;
                // Hour ticks need at least 25 dp; without them only 3 dp are kept aside.
                boolean ticks = inH >= 25;
                float room = ticks ? inH - 16 : inH - 3;
                float barH = Math.max(6, Math.min(16, room));
                setBarBitmaps(row, new PlanDayFunction(c, snap0, plan, now, dayStart, rowContentW, barH, room - barH >= 15, ticks));
                multi.addView(R.id.kids, row); continue;
            }
            setHeader(multi, R.drawable.ic_w_list, panelTitle, null, null);
            // The panel's own click opens the plan with no baby id, using request code 5 * 65536 +
            // 34536 = 362216.
            multi.setOnClickPendingIntent(R.id.root, createOpenIntent(c, "plan", null, null, ZERO + 5 * 65536 + 34536));
            return multi;
        }

        // babyId can still be null here, for a small widget or when there are fewer than two
        // babies.
        JSONObject snap = AppStore.loadBabySnapshot(c, babyId);
        // Если у выбранного малыша нет снимка, план пустой: ниже показываем
        // пустое состояние, а не «догоняющий» план случайного другого ребёнка.
        JSONObject plan = snap != null ? snap.optJSONObject("plan") : null;

        // Small, large and medium layouts follow the flags computed at the top of the method.
        int layoutRes = small ? R.layout.plan_widget_small
                : large ? R.layout.plan_widget_large : R.layout.plan_widget_medium;
        RemoteViews views = new RemoteViews(c.getPackageName(), layoutRes);
        setHeader(views, R.drawable.ic_w_list, plan != null ? plan.optString("title", "") : "", AppStore.optNonBlankString(snap, "babyName"), null);

        // The per-widget request code is widgetId * 1000. For example, widget 7 uses 7000.
        views.setOnClickPendingIntent(R.id.root, createOpenIntent(c, "plan", babyId, null, ZERO + widgetId * 1000));

        // Empty state: the label is reset to one line and the feed view is hidden, except in the
        // small layout, which has no separate feed view to hide here.
        if (plan == null) {
            views.setTextViewText(R.id.sleep_label, "");
            views.setInt(R.id.sleep_label, "setMaxLines", 1);
            views.setTextViewText(R.id.sleep_time, "—");
            views.setViewVisibility(R.id.sleep_time, View.VISIBLE);
            views.setViewVisibility(R.id.sleep_in, View.GONE);
            if (!small) views.setViewVisibility(large ? R.id.tile_feed : R.id.feed_col, View.GONE);
            return views;
        }

        nextTick[0] = Math.min(nextTick[0], nextEventTime(plan, now));
        float contentW = w - 28;

        SleepInfo sleep = computeSleepInfo(snap, plan, now);
        // The small widget never computes a feed, so fillSleepAndFeed receives null for it.
        SleepInfo feed = small ? null : buildFeedInfo(snap, plan, now);
        // Medium gets approxTint and the feed column; large gets tiles without approxTint.
        fillSleepAndFeed(c, views, plan, sleep, feed, !large, large);

        if (small) {
            // The small window starts at the hour containing now minus 30 minutes. For example,
            // 14:20 gives 13:00 and 14:40 gives 14:00.
            long start = startOfHour(now - 1_800_000);
            setBarBitmaps(views, new PlanFunction(c, snap, plan, now, start, contentW, 0));
        } else if (large) {
            long start = startOfHour(now - 3_600_000);
            // The large bar grows with the widget but never below 120 dp. For example, h = 300
            // gives 164.
            float barH = Math.max(120, h - 136);
            setBarBitmaps(views, new PlanRenderer(c, snap, plan, now, start, contentW, barH, 0));
        } else {
            long start = startOfHour(now - 3_600_000);
            setBarBitmaps(views, new PlanFunction(c, snap, plan, now, start, contentW, 1));
        }
        return views;
    }

    /** Растр для Canvas-отрисовки: dp→px с потолком плотности 2. */
    public static Bitmap createCanvasBitmap(Context c, float dpW, float dpH, Canvas[] out) {
        float density = c.getResources().getDisplayMetrics().density;
        // Density is capped at 2. On a 3× screen, a 100×20 dp bitmap is 200×40 px, and the canvas
        // scale lets callers draw in dp.
        float render = Math.min(2, density);
        // Math.max(1, …) keeps both sides at least one pixel, because Bitmap.createBitmap rejects
        // zero sizes.
        Bitmap b = Bitmap.createBitmap(
                Math.max(1, Math.round(dpW * render)),
                Math.max(1, Math.round(dpH * render)),
                Bitmap.Config.ARGB_8888);
        // Помечаем битмап ровно той density, под которую рисуем.
        b.setDensity(Math.round(DisplayMetrics.DENSITY_DEFAULT * render));
        Canvas cv = new Canvas(b);
        cv.scale(render, render);
        // The canvas is returned through the one-element array, alongside the bitmap that is the
        // return value.
        out[0] = cv;
        return b;
    }

    /** HH:mm или h:mm a (12ч) по настройке плана. */
    public static String formatTime(JSONObject snap, JSONObject plan, long ms) {
        // Uses "h:mm a" when the plan's h12 flag is set, otherwise "HH:mm" from timeFormat.
        return timeFormat("h:mm a", snap, plan).format(new Date(ms));
    }

    /** Формат времени: pattern12h при 12-часовом плане, иначе HH:mm. */
    public static SimpleDateFormat timeFormat(String pattern12h, JSONObject snap, JSONObject plan) {
        // The locale tag comes from the snapshot, defaulting to "ru"; snap must be non-null
        // because optString is called on it directly.
        Locale locale = Locale.forLanguageTag(snap.optString("locale", "ru"));
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between callers.
        return new SimpleDateFormat(plan.optBoolean("h12") ? pattern12h : "HH:mm", locale);
    }

    public static long startOfHour(long ms) {
        // Uses the default time zone, so "start of hour" follows the device's local clock.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTimeInMillis(ms);
        cal.set(java.util.Calendar.MINUTE, 0);
        cal.set(java.util.Calendar.SECOND, 0);
        cal.set(java.util.Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /** Первая буква в нижний регистр. */
    public static String lowerFirstChar(String s) {
        if (s == null || s.isEmpty()) return "";
        // Only the first char is lowercased, with Locale.ROOT so the result does not depend on the
        // device language.
        return s.substring(0, 1).toLowerCase(Locale.ROOT) + s.substring(1);
    }

    public static String formatDuration(JSONObject snap, long ms) {
        // Durations under a minute are shown as one minute. For example, 20 seconds goes to
        // durationLabel as 60000 ms.
        return snap.optString("inPrefix", "") + AppStore.durationLabel(snap, Math.max(60_000, ms)) + snap.optString("inSuffix", "");
    }

    /** Ширина текста Paint (BOLD) в dp. */
    public static float measureTextWidth(Context c, String text, float sizeSp) {
        // Null or empty text measures 0, so callers can add their fixed margins without a separate
        // check.
        if (text == null || text.isEmpty()) return 0;
        Paint p = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Text size is set without the display density, so measureText returns dp; fontScale still
        // applies. For example, 12 sp at scale 1.3 gives 15.6.
        p.setTextSize(sizeSp * c.getResources().getConfiguration().fontScale);
        // Запас 4% и +1 на округление.
        return p.measureText(text) * 1.04f + 1;
    }

    /** Таймлайн плана растром. {@code onDark} — цвета ночной темы. */
    public static Bitmap drawTimeline(Context c, JSONObject snap, JSONObject plan, long now, long t0, long t1,
                                       float w, float h, boolean selfLabels, boolean icons, boolean nowDot, boolean onDark) {
        // With nowDot, 16 dp above the bar hold the marker chips, which are centered at y = 7 with
        // radius 7.
        float top = nowDot ? 16 : 3;
        float barTop = top, barBottom = top + h;
        // Подписи часов — под треком.
        float totalH = barBottom + (selfLabels ? 15 : 2);
        Canvas[] out = new Canvas[1];
        Bitmap bmp = createCanvasBitmap(c, w, totalH, out);
        Canvas cv = out[0];
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Corner radius is capped at 6 dp or half the height, so thin bars become pills.
        float rr = Math.min(6, h / 2);
        float span = t1 - t0;
        // x is applied to times, and its Float result is used as the horizontal position in dp.
        TimeToPixelFunction x = new TimeToPixelFunction(t0, span, w, 1);
        // Трек под сегментами.
        p.setColor(AppStore.themeColor(c, R.color.w_track, onDark));
        cv.drawRoundRect(new RectF(0, barTop, w, barBottom), rr, rr, p);

        // nowX is not clamped, so when now is outside the window the now line falls outside the
        // bitmap.
        float nowX = (Float) x.apply(now);
        for (TimeSegment s : collectSleepSegments(snap, plan, now)) {
            if (s.end <= t0 || s.start >= t1) continue; // вне окна таймлайна
            // Each end is inset by half a dp to leave a visible gap between adjacent segments.
            RectF r = new RectF((Float) x.apply(s.start) + .5f, barTop, (Float) x.apply(s.end) - .5f, barBottom);
            if (r.width() <= 0) continue;
            drawSegment(c, cv, r, rr, nowX, true, s, onDark);
        }

        // «Сейчас» — тоненькая полоса выше и ниже трека, чтобы пересекать ряд.
        p.setColor(AppStore.themeColor(c, R.color.w_peach_ink, onDark));
        // The now line is 2 dp wide and extends 3 dp beyond the bar on each side.
        cv.drawRoundRect(new RectF(nowX - 1, barTop - 3, nowX + 1, barBottom + 3), 1, 1, p);

        // Маркеры кормлений и событий поверх трека.
        java.util.ArrayList<FeedMarker> events = nowDot ? collectFeedEvents(snap, plan, now, icons) : new java.util.ArrayList<>();
        for (FeedMarker ev : events) {
            // Markers exactly at t0 or t1 are still drawn.
            if (ev.at < t0 || ev.at > t1) continue;
            // The chip center is kept at least 7 dp from each edge so a chip of radius 7 is never
            // clipped.
            float ex = Math.max(7, Math.min(w - 7, (Float) x.apply(ev.at)));
            int chipR = 7;
            Paint cp = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Events are mint, upcoming feeds are sun, and past feeds use the surface color plus a
            // track-colored outline drawn next.
            cp.setColor(AppStore.themeColor(c, ev.event ? R.color.w_mint : ev.upcoming ? R.color.w_sun : R.color.w_surface, onDark));
            cv.drawCircle(ex, 7, chipR, cp);
            if (!ev.event && !ev.upcoming) {
                cp.setStyle(Paint.Style.STROKE); cp.setStrokeWidth(1);
                cp.setColor(AppStore.themeColor(c, R.color.w_track, onDark));
                cv.drawCircle(ex, 7, chipR - 0.5f, cp);
            }
            // The icon is 9 dp, centered in the 7 dp radius chip.
            drawIcon(c, cv, ev.event ? R.drawable.ic_w_stethoscope : R.drawable.ic_w_bottle,
                    ev.event ? R.color.w_mint_ink : R.color.w_sun_ink, ex, 7, 9, onDark);
        }

        if (selfLabels) {
            Paint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            tp.setTextSize(9.5f);
            tp.setColor(AppStore.themeColor(c, R.color.w_hint, onDark));
            tp.setTextAlign(Paint.Align.CENTER);
            long hours = Math.round(span / 3_600_000.0);
            // Label step by window length: more than 6 hours labels every 3rd hour, 5–6 hours
            // every 2nd, otherwise every hour. For example, 13:00–20:00 labels 15:00, 18:00 and
            // the end hour 20:00.
            int step = hours > 6 ? 3 : (hours > 4 ? 2 : 1);
            DateFormat hf = timeFormat("h a", snap, plan);
            java.util.Calendar cal = java.util.Calendar.getInstance();
            long hour = startOfHour(t0);
            // Start at the first whole hour at or after t0.
            if (hour < t0) hour += 3_600_000;
            for (; hour <= t1; hour += 3_600_000) {
                cal.setTimeInMillis(hour);
                // The hour equal to t1 is always labeled, even off-step, so the window end is
                // marked.
                if (cal.get(java.util.Calendar.HOUR_OF_DAY) % step != 0 && hour != t1) continue;
                String label = hf.format(new Date(hour));
                float lw = tp.measureText(label) / 2;
                // Each label is centered on its hour but clamped so its text stays inside the
                // bitmap.
                cv.drawText(label, Math.max(lw, Math.min(w - lw, (Float) x.apply(hour))), barBottom + 12.5f, tp);
            }
        }
        return bmp;
    }

    /** Сегмент сна/бодрствования: прошедшая часть залита, будущая — полупрозрачная с пунктиром. */
    public static void drawSegment(Context c, Canvas cv, RectF r, float radius, float split, boolean horizontal,
                                   TimeSegment s, boolean onDark) {
        boolean night = s.night;
        boolean sleep = s.sleep;
        int fill = AppStore.themeColor(c, night ? R.color.w_lav_ink : sleep ? R.color.w_lav : R.color.w_mint, onDark);
        int stroke = AppStore.themeColor(c, !sleep ? R.color.w_mint_ink : R.color.w_lav_ink, onDark);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The split is a coordinate such as nowX. A segment that straddles it is drawn twice, each
        // half clipped to its side.
        boolean past = horizontal ? r.left < split : r.top < split;
        boolean future = horizontal ? r.right > split : r.bottom > split;
        if (past) {
            cv.save();
            if (horizontal) cv.clipRect(r.left, r.top, Math.min(r.right, split), r.bottom);
            else cv.clipRect(r.left, r.top, r.right, Math.min(r.bottom, split));
            // Past night segments get alpha 204 (80%); other past segments keep their fill color
            // as is.
            p.setColor(night ? fill & 0xFFFFFF | 204 << 24 : fill);
            cv.drawRoundRect(r, radius, radius, p);
            cv.restore();
        }
        if (future) {
            cv.save();
            if (horizontal) cv.clipRect(Math.max(r.left, split), r.top, r.right, r.bottom);
            else cv.clipRect(r.left, Math.max(r.top, split), r.right, r.bottom);
            // Future fill alpha is round(0.55 * 255) = 140 for night and round(0.6 * 255) = 153
            // otherwise, with a dashed outline on top.
            p.setColor(Math.round((night ? 0.55f : 0.6f) * 255) << 24 | fill & 0xFFFFFF);
            cv.drawRoundRect(r, radius, radius, p);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(1.2f);
            p.setColor(stroke);
            p.setPathEffect(new DashPathEffect(new float[]{3, 2}, 0));
            // The outline is inset by 0.6 dp, half the 1.2 dp stroke, so it stays inside the
            // segment.
            RectF inner = new RectF(r.left + 0.6f, r.top + 0.6f, r.right - 0.6f, r.bottom - 0.6f);
            float innerR = radius - 0.6f;
            cv.drawRoundRect(inner, Math.max(0, innerR), Math.max(0, innerR), p);
            cv.restore();
        }
    }

    /** Иконка, перекрашенная в цвет темы, с центром в (cx, cy). */
    public static void drawIcon(Context c, Canvas cv, int iconRes, int colorRes, float cx, float cy, float size, boolean onDark) {
        Drawable d = c.getDrawable(iconRes);
        if (d == null) return;
        // mutate gives this drawable its own state, so the color filter does not recolor other
        // users of the same resource.
        Drawable icon = d.mutate();
        // The tint is cleared so the SRC_IN color filter alone decides the color.
        icon.setTintList(null);
        icon.setColorFilter(new PorterDuffColorFilter(AppStore.themeColor(c, colorRes, onDark), PorterDuff.Mode.SRC_IN));
        float half = size / 2;
        icon.setBounds(Math.round(cx - half), Math.round(cy - half), Math.round(cx + half), Math.round(cy + half));
        icon.draw(cv);
    }

    public static void setSleepIcon(Context c, RemoteViews v, SleepInfo s) {
        // Awake shows a mint sun; asleep or upcoming sleep shows a lavender moon.
        v.setImageViewResource(R.id.sleep_icon, s.awake ? R.drawable.ic_w_sun : R.drawable.ic_n_moon);
        AppStore.setTintRes(c, v, R.id.sleep_icon, s.awake ? R.color.w_mint_ink : R.color.w_lav_ink);
        // The chip background is set only outside the large and tile-block layouts.
        if (v.getLayoutId() != R.layout.plan_widget_large && v.getLayoutId() != R.layout.plan_twin_block)
            v.setInt(R.id.sleep_icon, "setBackgroundResource", s.awake ? R.drawable.chip_mint : R.drawable.chip_lav);
    }

    /** Иконка и время кормления в строке; без кормления обе скрыты. */
    public static void setFeedRow(Context c, RemoteViews v, SleepInfo feed, String text, int iconId, int timeId) {
        // Both views are hidden together when there is no feed, so no icon appears without a time.
        v.setViewVisibility(iconId, feed != null ? View.VISIBLE : View.GONE);
        v.setViewVisibility(timeId, feed != null ? View.VISIBLE : View.GONE);
        if (feed == null) return;
        v.setTextViewText(timeId, text);
        // Approximate feed times are colored peach, exact ones use the ink color.
        AppStore.setTextColorRes(c, v, timeId, feed.approx ? R.color.w_peach_ink : R.color.w_ink);
    }

    /** Заполняет блоки сна и кормления. tileStyle — плитки (tile_sleep/tile_feed),
     * иначе колонка feed_col. approxTint — «через» сна всегда выделен цветом. */
    public static void fillSleepAndFeed(Context c, RemoteViews v, JSONObject plan, SleepInfo sleep, SleepInfo feed, boolean approxTint, boolean tileStyle) {
        // With no sleep info, the plan's "few" text takes the label and may use up to four lines.
        if (sleep == null) {
            v.setTextViewText(R.id.sleep_label, plan.optString("few", ""));
            v.setInt(R.id.sleep_label, "setMaxLines", 4);
            v.setViewVisibility(R.id.sleep_time, View.GONE);
            v.setViewVisibility(R.id.sleep_in, View.GONE);
        } else {
            setSleepIcon(c, v, sleep);
            // maxLines must be set back to 1 because the same views may have received 4 lines in
            // the branch above.
            v.setInt(R.id.sleep_label, "setMaxLines", 1); // в одну строку
            v.setViewVisibility(R.id.sleep_time, View.VISIBLE);
            v.setViewVisibility(R.id.sleep_in, View.VISIBLE);
            v.setTextViewText(R.id.sleep_label, sleep.labelText);
            v.setTextViewText(R.id.sleep_time, sleep.timeText);
            v.setTextViewText(R.id.sleep_in, sleep.inText);
            // The relative text is peach when approxTint is set or the info is approximate, muted
            // otherwise.
            AppStore.setTextColorRes(c, v, R.id.sleep_in, (approxTint || sleep.approx) ? R.color.w_peach_ink : R.color.w_muted);
            if (tileStyle) v.setInt(R.id.tile_sleep, "setBackgroundResource", sleep.awake ? R.drawable.tile_mint : R.drawable.tile_lav);

        }
        // The feed block is either tile_feed or feed_col, depending on tileStyle.
        int feedView = tileStyle ? R.id.tile_feed : R.id.feed_col;
        if (feed == null) {
            // В маленьком виджете блок кормления не скрываем.
            if (v.getLayoutId() != R.layout.plan_widget_small) v.setViewVisibility(feedView, View.GONE);
            return;
        }
        v.setViewVisibility(feedView, View.VISIBLE);
        v.setTextViewText(R.id.feed_label, plan.optString("feed", ""));
        v.setTextViewText(R.id.feed_time, feed.timeText);
        v.setTextViewText(R.id.feed_in, feed.inText);
        // Approximate feeds are peach; exact ones are muted in tiles and hint-colored in the
        // column.
        AppStore.setTextColorRes(c, v, R.id.feed_in, !feed.approx ? (tileStyle ? R.color.w_muted : R.color.w_hint) : R.color.w_peach_ink);
    }

    /** Открывает экран приложения по ссылке mybaby://open/{screen}. */
    public static PendingIntent createOpenIntent(Context c, String screen, String babyId, String day, int requestCode) {
        Uri.Builder builder = Uri.parse("mybaby://open/".concat(screen)).buildUpon();
        if (babyId != null) builder.appendQueryParameter("baby", babyId);
        if (day != null) builder.appendQueryParameter("day", day);
        // The intent is explicit to MainActivity. FLAG_IMMUTABLE is required for PendingIntents on
        // newer Android, and FLAG_UPDATE_CURRENT refreshes a matching existing intent.
        return PendingIntent.getActivity(c, requestCode,
                new Intent(Intent.ACTION_VIEW, builder.build()).setClass(c, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // Пересобирает все виджеты плана и планирует обновление к ближайшему событию.
    public static void updateAll(Context c) {
        AppWidgetManager manager = AppWidgetManager.getInstance(c);
        long now = System.currentTimeMillis();
        // A single-element array, so each widget build can lower the shared minimum.
        long[] nextTick = {Long.MAX_VALUE};
        int[] ids = manager.getAppWidgetIds(new ComponentName(c, PlanWidget.class));
        for (int id : ids) {
            // The views function carries the same now and nextTick for every widget, so all
            // widgets are built against the same instant.
            manager.updateAppWidget(id, AppStore.buildResponsiveViews(manager, id, new PlanViewsFunction(c, id, now, nextTick)));
        }
        long next = nextTick[0];
        // No alarm is scheduled when no plan has a future boundary.
        if (next != Long.MAX_VALUE) Refresh.scheduleAlarm(c, next, 22);
    }

    // ---- расчёт сложившегося состояния на «сейчас» ----

    /** Ближайшая граница сна или кормление после now; Long.MAX_VALUE, если нет. */
    public static long nextEventTime(JSONObject plan, long now) {
        // Both the start and the end of every sleep count as boundaries; feed times are added
        // below.
        JSONArray sleeps = plan.optJSONArray("sleeps");
        long next = Long.MAX_VALUE;
        for (int i = 0; sleeps != null && i < sleeps.length(); i++) {
            JSONObject sleep = sleeps.optJSONObject(i);
            if (sleep == null) continue;
            long[] bounds = {sleep.optLong("from"), sleep.optLong("to")};
            for (long t : bounds) {
                // Only times strictly after now count. A missing field reads as 0 and is never
                // chosen for a positive now.
                if (t > now) next = Math.min(next, t);
            }
        }
        JSONArray feeds = plan.optJSONArray("feeds");
        for (int i = 0; feeds != null && i < feeds.length(); i++) {
            JSONObject feed = feeds.optJSONObject(i);
            long at = feed != null ? feed.optLong("at") : 0L;
            if (at > now) next = Math.min(next, at);
        }
        return next;
    }

    /**
     * Cases are checked in order: a current approximate sleep window, then an actual sleep in
     * progress, then the next planned sleep; null means none apply.
     */
    public static SleepInfo computeSleepInfo(JSONObject snap, JSONObject plan, long now) {
        JSONArray sleeps = plan.optJSONArray("sleeps");
        if (sleeps == null) return null;
        String startedIso = AppStore.optNonBlankString(snap, "sleepStartedAt");
        long lastStart = -1L;
        long sleepStart = startedIso != null ? WidgetUtils.parseIsoTime(startedIso) : -1L;
        JSONObject current = null;
        JSONObject next = null;
        for (int i = 0; i < sleeps.length(); i++) {
            JSONObject sleep = sleeps.optJSONObject(i);
            if (sleep == null) continue;
            long from = sleep.optLong("from");
            long to = sleep.optLong("to");
            // If sleeps overlap, the last one in array order that contains now wins.
            if (from <= now && now < to) current = sleep;
            // lastStart is the latest planned start that has passed; next is the first later sleep
            // in array order.
            if (from <= now) lastStart = Math.max(lastStart, from);
            else if (next == null) next = sleep;
        }
        SleepInfo info = new SleepInfo();
        // Only windows flagged "g" take this branch; the labels and the "≈ " prefix mark them as
        // estimates.
        if (current != null && current.optBoolean("g")) {
            if (sleepStart < 0) {
                // По плану уже спит, а сон не начат — просрочено.
                info.labelText = plan.optString(current.optBoolean("night") ? "night" : "nextSleep", "");
                info.timeText = "≈ " + formatTime(snap, plan, current.optLong("from"));
                info.inText = plan.optString("overdue", "");
                info.approx = true;
                return info;
            }
            info.labelText = plan.optString("wake", "");
            info.awake = true;
            info.timeText = "≈ " + formatTime(snap, plan, current.optLong("to"));
            // Time left until the window's end, shown as at least one minute.
            info.inText = formatDuration(snap, current.optLong("to") - now);
            return info;
        }
        // An actual sleep counts only if it started no earlier than the latest passed planned
        // start. For example, with starts at 10:00 and 13:00 and now 14:00, a start at 13:05 shows
        // sleeping; one at 09:50 falls through.
        if (sleepStart >= 0 && sleepStart >= lastStart) {
            info.labelText = plan.optString("sleep", "");
            info.timeText = formatTime(snap, plan, sleepStart);
            // Elapsed time is clamped at 0 if the recorded start is in the future.
            info.inText = AppStore.durationLabel(snap, Math.max(0L, now - sleepStart));
            return info;
        }
        if (next != null) {
            info.labelText = plan.optString(next.optBoolean("night") ? "night" : "nextSleep", "");
            info.timeText = "≈ " + formatTime(snap, plan, next.optLong("from"));
            info.inText = formatDuration(snap, next.optLong("from") - now);
            return info;
        }
        return null;
    }

    public static SleepInfo buildFeedInfo(JSONObject snap, JSONObject plan, long now) {
        JSONArray feeds = plan.optJSONArray("feeds");
        if (feeds == null) return null;
        String lastIso = AppStore.optNonBlankString(snap, "lastFeedingAt");
        // -1 means no feeding is recorded, so any passed "g" feed counts as due.
        long lastFed = lastIso != null ? WidgetUtils.parseIsoTime(lastIso) : -1L;
        JSONObject due = null;
        JSONObject next = null;
        for (int i = 0; i < feeds.length(); i++) {
            JSONObject feed = feeds.optJSONObject(i);
            if (feed == null) continue;
            long at = feed.optLong("at");
            if (at <= now) {
                // Примерное кормление прошло, а после него не кормили.
                if (feed.optBoolean("g") && lastFed < at) due = feed;
            } else if (next == null) {
                next = feed;
            }
        }
        SleepInfo info = new SleepInfo();
        if (due != null) {
            info.timeText = "≈ " + formatTime(snap, plan, due.optLong("at"));
            info.inText = AppStore.feedLabel(snap);
            info.approx = true;
            return info;
        }
        if (next != null) {
            long at = next.optLong("at");
            // Only "g" feeds get the "≈ " prefix; exact ones show plain time.
            info.timeText = (next.optBoolean("g") ? "≈ " : "") + formatTime(snap, plan, at);
            info.inText = formatDuration(snap, at - now);
            return info;
        }
        return null;
    }

    /** Отрезки бодрствования и сна для таймлайна, с учётом идущего сейчас сна. */
    public static ArrayList<TimeSegment> collectSleepSegments(JSONObject snap, JSONObject plan, long now) {
        // Wake windows are adjusted to an actual sleep in progress, and sleep windows are extended
        // or added for it.
        String startedIso = AppStore.optNonBlankString(snap, "sleepStartedAt");
        long sleepStart = startedIso != null ? WidgetUtils.parseIsoTime(startedIso) : -1L;
        ArrayList<TimeSegment> list = new ArrayList<>();
        JSONArray wakes = plan.optJSONArray("wakes");
        for (int i = 0; wakes != null && i < wakes.length(); i++) {
            JSONObject wake = wakes.optJSONObject(i);
            if (wake == null) continue;
            long from = wake.optLong("from");
            long to = wake.optLong("to");
            // A wake starting after the actual sleep start but before now is pushed to now, or to
            // its end. For example, sleep from 13:00, wake 13:30–15:00 and now 14:00 give a wake
            // of 14:00–15:00.
            if (sleepStart >= 0 && from >= sleepStart && from < now) from = Math.min(now, to);
            if (to > from) list.add(new TimeSegment(from, to, false, false, false));
        }
        JSONArray sleeps = plan.optJSONArray("sleeps");
        for (int i = 0; sleeps != null && i < sleeps.length(); i++) {
            JSONObject sleep = sleeps.optJSONObject(i);
            if (sleep == null) continue;
            long from = sleep.optLong("from");
            long to = sleep.optLong("to");
            // A planned sleep within one second of the actual start is treated as the ongoing one
            // and extended to now if it has run past its planned end.
            boolean ongoing = sleepStart >= 0 && Math.abs(from - sleepStart) < 1000;
            if (ongoing) to = Math.max(to, now);
            boolean night = sleep.optBoolean("night");
            list.add(new TimeSegment(from, to, true, night, ongoing));
        }
        // If no planned sleep matched, a non-night segment from the actual start to now is added.
        if (sleepStart >= 0 && list.stream().noneMatch(segment -> segment.ongoing)) {
            list.add(new TimeSegment(sleepStart, now, true, false, true));
        }
        return list;
    }

    /** Маркеры кормлений (и событий, если withEvents), по времени. */
    public static ArrayList<FeedMarker> collectFeedEvents(JSONObject snap, JSONObject plan, long now, boolean withEvents) {
        ArrayList<FeedMarker> list = new ArrayList<>();
        JSONArray feeds = plan.optJSONArray("feeds");
        for (int i = 0; feeds != null && i < feeds.length(); i++) {
            JSONObject feed = feeds.optJSONObject(i);
            if (feed == null) continue;
            long at = feed.optLong("at");
            list.add(new FeedMarker(at, false, at > now,
                    (feed.optBoolean("g") ? "≈ " : "") + formatTime(snap, plan, at)));
        }
        JSONArray events = withEvents ? plan.optJSONArray("events") : null;
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            if (event == null) continue;
            long at = event.optLong("at");
            list.add(new FeedMarker(at, true, at > now,
                    formatTime(snap, plan, at) + " " + event.optString("label", "")));
        }
        // List.sort is stable, so at equal times feeds stay ahead of events because they were
        // added first.
        list.sort((first, second) -> Long.compare(first.at, second.at));
        return list;
    }
}
