/*
 * Builds the RemoteViews for a home-screen widget from the snapshot JSON stored for the baby
 * linked to each widget id. buildViews loads the baby id and snapshot through AppStore, buildTiles
 * turns the snapshot into three Tile records, and each tile fills an icon, label, value, usual
 * line and a bar bitmap drawn on a Canvas. Before noon, within a day of the snapshot's todayStart
 * and with night sleep present, the tiles switch to night stats; with no snapshot they show
 * dashes. onUpdate rebuilds every requested widget id.
 */
package tech.elvedor.mybaby;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RemoteViews;

import org.json.JSONObject;

/**
 * The home-screen day overview widget: three tiles (feeding / sleep or night
 * wake-ups / diapers or night feeds) with a soft usual-vs-today bar chart,
 * rendered from the stored snapshot of the widget's baby.
 */
public class DayWidget extends AppWidgetProvider {

    /**
     * Parallel arrays of view ids indexed by tile position 0..2; buildViews relies on each holding
     * three entries in the same order as the Tile array.
     */
    public static final int[] ICON = {R.id.tile1_icon, R.id.tile2_icon, R.id.tile3_icon};
    public static final int[] LABEL = {R.id.tile1_label, R.id.tile2_label, R.id.tile3_label};
    public static final int[] VALUE = {R.id.tile1_value, R.id.tile2_value, R.id.tile3_value};
    public static final int[] USUAL = {R.id.tile1_usual, R.id.tile2_usual, R.id.tile3_usual};
    public static final int[] BAR = {R.id.tile1_bar, R.id.tile2_bar, R.id.tile3_bar};

    /**
     * Tells a missing or JSON-null key apart from zero; a present value that is not numeric comes
     * back as 0.0 through optDouble's fallback.
     */
    public static Double optDoubleOrNull(JSONObject o, String key) {
        if (o.isNull(key)) return null;
        return o.optDouble(key, 0);
    }

    private static Tile[] buildTiles(Context ctx, JSONObject s) {
        if (s != null) {
            // Before noon on the snapshot's day, show last night's stats.
            String maybeDate = AppStore.optNonBlankString(s, "todayStart");
            // The day check adds 24 hours to todayStart, so with todayStart at midnight a check at
            // 09:00 that day passes and 09:00 the next day does not; the hour comes from the
            // device's default time zone.
            boolean sleepMode = maybeDate != null && !s.isNull("nightSleepMs")
                    && System.currentTimeMillis() < WidgetUtils.parseIsoTime(maybeDate) + 86_400_000L
                    && java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) < 12;
            if (sleepMode) {
                long sleep = s.optLong("nightSleepMs", 0);
                Double usualNightSleep = optDoubleOrNull(s, "usualNightSleepMs");
                String sleepLabel = s.optString("nightLabel", "");
                // Sleep under one minute shows as a plain 0 rather than a duration label.
                String sleepValue = sleep >= 60_000L ? AppStore.durationLabel(s, sleep) : "0";
                // A null usual means no usual line and no notch on the bar; otherwise it is cut to
                // whole milliseconds before formatting.
                String usualSleep = usualNightSleep != null ? AppStore.durationLabel(s, usualNightSleep.longValue()) : null;
                return new Tile[]{
                        new Tile(R.drawable.ic_w_cradle, R.color.w_lav_ink, sleepLabel, sleepValue, usualSleep, sleep, usualNightSleep),
                        makeTile(R.drawable.ic_w_clock, R.color.w_sun_ink, s, "wakeupsLabel", "nightWakeups", "usualNightWakeups"),
                        makeTile(R.drawable.ic_w_bottle, R.color.w_peach_ink, s, "nightFeedsLabel", "nightFeedings", "usualNightFeedings")};
            }
            Tile feed;
            int ml = s.optInt("todayMl", 0);
            Double usualMl = optDoubleOrNull(s, "usualMl");
            // Volume mode when there's milk logged today OR a usual to compare
            // against; otherwise fall through to the count-only Feeds tile.
            if (ml > 0 || (usualMl != null && usualMl > 0)) {
                // The volume text comes preformatted from the snapshot, while the bar is scaled by
                // the integer todayMl.
                String feedValue = s.optString("todayVolume", "0");
                String usualFeed = AppStore.optNonBlankString(s, "usualVolume");
                feed = new Tile(R.drawable.ic_w_bottle, R.color.w_peach_ink,
                        s.optString("volumeLabel", ""), feedValue, usualFeed, ml, usualMl);
            } else {
                feed = makeTile(R.drawable.ic_w_bottle, R.color.w_peach_ink, s, "feedLabel", "todayFeedings", "usualFeedings");
            }
            long sleepMs = s.optLong("todaySleepMs", 0);
            Double usualSleepMs = optDoubleOrNull(s, "usualSleepMs");
            String sleepLabel = s.optString("sleepLabel", "");
            String sleepValue = sleepMs >= 60_000L ? AppStore.durationLabel(s, sleepMs) : "0";
            String usualSleep = usualSleepMs != null ? AppStore.durationLabel(s, usualSleepMs.longValue()) : null;
            Tile sleep = new Tile(R.drawable.ic_w_cradle, R.color.w_lav_ink, sleepLabel, sleepValue, usualSleep, sleepMs, usualSleepMs);
            Tile diaper = makeTile(R.drawable.ic_w_diaper, R.color.w_mint_ink, s, "diaperLabel", "todayDiapers", "usualDiapers");
            return new Tile[]{feed, sleep, diaper};
        }
        // placeholder (no snapshot yet)
        return new Tile[]{
                new Tile(R.drawable.ic_w_bottle, R.color.w_peach_ink, "", "\u2014", null, 0, null),
                new Tile(R.drawable.ic_w_cradle, R.color.w_lav_ink, "", "\u2014", null, 0, null),
                new Tile(R.drawable.ic_w_diaper, R.color.w_mint_ink, "", "\u2014", null, 0, null)};
    }

    /**
     * today defaults to 0 when absent, and the usual value is cut to an int for display (2.7 shows
     * as 2) while the bar keeps the fractional value.
     */
    public static Tile makeTile(int icon, int color, JSONObject s, String labelKey, String todayKey, String usualKey) {
        int today = s.optInt(todayKey, 0);
        Double usual = optDoubleOrNull(s, usualKey);
        String value = String.valueOf(today);
        String usualText = usual != null ? String.valueOf(usual.intValue()) : null;
        return new Tile(icon, color, s.optString(labelKey, ""), value, usualText, today, usual);
    }

    /**
     * Three-column widget with a soft usual-vs-today bar chart, plus the baby name
     * line when the snapshot carries one.
     */
    public static RemoteViews buildViews(Context ctx, int widgetId) {
        RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.day_widget);
        String babyId = AppStore.loadBabyId(ctx, widgetId);
        JSONObject s = AppStore.loadBabySnapshot(ctx, babyId);
        // A null snapshot gives the placeholder tiles; s is checked again below before the usual
        // template is filled.
        Tile[] tiles = buildTiles(ctx, s);
        for (int i = 0; i < 3; i++) {
            Tile t = tiles[i];
            views.setImageViewResource(ICON[i], t.icon);
            AppStore.setTintRes(ctx, views, ICON[i], t.color);
            views.setTextViewText(LABEL[i], t.label);
            views.setTextViewText(VALUE[i], t.value);
            views.setTextViewText(USUAL[i], t.usualText != null && s != null
                    ? WakeWidget.fillTemplate(s, "usuallyTpl", "v", t.usualText) : "");
            // Soft bar: full-width grey track; today's amount in its own tint;
            // usual marked as a little notch. Scaled to 1.15x the larger of the two.
            // A tiny nonzero sliver keeps a real proportion.
            int w = 300, h = 36;
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(ctx.getResources().getColor(R.color.w_track, ctx.getTheme()));
            c.drawRoundRect(new RectF(0, 9, w, 27), 9, 9, p);
            // With today 4 and usual 6, scale is 6.9, so today's fill reaches 300*4/6.9, about 174
            // px, and the notch sits near 261 px; the larger value never reaches the bar's end.
            double maxVal = t.usualAmount != null ? t.usualAmount : t.amount;
            double scale = Math.max(t.amount, maxVal) * 1.15;
            // When both values are zero or less, fill and notch are skipped, leaving just the grey
            // track.
            if (!(scale <= 0)) {
                float todayX = (float) (w * Math.min(1.0, t.amount / scale));
                if (todayX > 0) {
                    p.setColor(ctx.getResources().getColor(t.color, ctx.getTheme()));
                    // The fill is at least 18 px wide, the track's height, so a small nonzero
                    // amount still draws a full rounded cap.
                    c.drawRoundRect(new RectF(0, 9, Math.max(todayX, 18), 27), 9, 9, p);
                }
                if (t.usualAmount != null) {
                    float usualX = (float) (w * Math.min(1.0, t.usualAmount / scale));
                    p.setColor(ctx.getResources().getColor(R.color.w_hint, ctx.getTheme()));
                    // The notch is 6 px wide, spans the full bitmap height, and is clamped to the
                    // bitmap's edges.
                    c.drawRoundRect(new RectF(Math.max(0, usualX - 3), 0, Math.min(w, usualX + 3), h), 3, 3, p);
                }
            }
            views.setImageViewBitmap(BAR[i], bmp);
        }
        String babyName = AppStore.optNonBlankString(s, "babyName");
        // The name line is hidden whenever optNonBlankString gives null for babyName.
        views.setViewVisibility(R.id.baby_name, babyName != null ? View.VISIBLE : View.GONE);
        if (babyName != null) views.setTextViewText(R.id.baby_name, babyName);
        WakeWidget.setClickIntent(ctx, views, widgetId, babyId);
        return views;
    }

    @Override
    public final void onUpdate(Context ctx, AppWidgetManager mgr, int[] ids) {
        // Each id is built and pushed separately, since each widget can be linked to a different
        // baby.
        for (int id : ids) mgr.updateAppWidget(id, buildViews(ctx, id));
    }
}
