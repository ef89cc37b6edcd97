/*
 * Draws the weather and outfit widget for the baby chosen for each widget, using that baby's
 * stored snapshot and a small or medium layout picked by width. Both system callbacks go through
 * updateAll. It redraws every placed widget by handing AppStore.buildResponsiveViews an
 * OutfitViewsFunction, with one shared timestamp, and then schedules a single alarm at the
 * earliest future moment any widget's look will change. buildRemoteViews chooses between an off
 * message and the live block, marks data stale after two hours, and fills up to twelve item
 * pictures in rows of four, taken from saved cloth files or bundled drawables.
 */
package tech.elvedor.mybaby;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringConcat;

/**
 * Виджет «погода/одежда» в двух вёрстках: {@code small} и {@code medium}.
 */
public class OutfitWidget extends AppWidgetProvider {
    public static final int ZERO = 0;

    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        // The given ids are ignored. updateAll redraws every placed widget and sets the next
        // alarm.
        updateAll(context);
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager,
                                          int appWidgetId, Bundle newOptions) {
        // A size change can switch between the small and medium layouts, so this callback redraws
        // every widget the same way onUpdate does, not only the one whose options changed.
        updateAll(context);
    }

    /**
     * Строит {@link RemoteViews} для заданной ширины виджета и момента построения.
     */
    public static RemoteViews buildRemoteViews(Context context, int appWidgetId,
                                                float widthDp, long nowMillis) {
        String babyId = AppStore.loadBabyId(context, appWidgetId);
        JSONObject snapshot = AppStore.loadBabySnapshot(context, babyId);
        JSONObject outfit = snapshot != null ? snapshot.optJSONObject("outfit") : null;

        // The layouts split at 220 dp: a width of 180 picks small, and 250 picks medium.
        boolean small = widthDp < 220.0F;
        RemoteViews views = new RemoteViews(context.getPackageName(),
                small ? R.layout.outfit_widget_small : R.layout.outfit_widget_medium);

        String outfitLabel = AppStore.optNonBlankString(snapshot, "outfitLabel");
        String babyName = AppStore.optNonBlankString(snapshot, "babyName");
        // The title is the outfit label alone when there is no baby name, otherwise the label and
        // name joined with a middle dot.
        views.setTextViewText(R.id.title, babyName == null
                ? (outfitLabel != null ? outfitLabel : "")
                : StringConcat.join(outfitLabel, " · ", babyName));
        // Request code appWidgetId * 1000 + 99 gives each widget its own tap intent, for example
        // 5099 for widget 5.
        views.setOnClickPendingIntent(R.id.root,
            PlanWidget.createOpenIntent(context, "outfit", babyId, null, appWidgetId * 1000 + 99));

        // An outfit expires only when expiresAt is positive and has been reached, so a missing or
        // zero expiresAt never expires; outOk needs an outfit that has not expired.
        boolean outOff = outfit != null && outfit.optLong("expiresAt") > 0
                && nowMillis >= outfit.optLong("expiresAt");
        boolean outOk = outfit != null && !outOff;

        views.setViewVisibility(R.id.off, outOk ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.now, outOk ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.items, outOk ? View.VISIBLE : View.GONE);
        // The off line shows the refresh label when the outfit has expired, or the weather-off
        // label when there is no outfit at all. It is set even while hidden.
        String off = outOff ? outfit.optString("refreshLabel", "")
                : AppStore.optNonBlankString(snapshot, "wxOffLabel");
        views.setTextViewText(R.id.off, off != null ? off : "");

        if (outOk) {
            // Данные старше двух часов считаются устаревшими.
            boolean stale = nowMillis - outfit.optLong("at") > 2 * 3600_000L;
            // Unknown or missing sky values fall back to the plain cloud icon.
            switch (outfit.optString("sky")) {
                case "clear": views.setImageViewResource(R.id.sky, R.drawable.ic_w_sun); break;
                case "fog":   views.setImageViewResource(R.id.sky, R.drawable.ic_w_cloud_fog); break;
                case "rain":  views.setImageViewResource(R.id.sky, R.drawable.ic_w_cloud_rain); break;
                case "snow":  views.setImageViewResource(R.id.sky, R.drawable.ic_w_cloud_snow); break;
                default:      views.setImageViewResource(R.id.sky, R.drawable.ic_w_cloud); break;
            }
            views.setTextViewText(R.id.deg, outfit.optString("c", ""));
            // The small layout has one line, so there the stale text replaces feel; the medium
            // layout keeps feel and puts the stale text into later, in the hint colour.
            if (small) {
                views.setTextViewText(R.id.feel, outfit.optString(stale ? "stale" : "feel", ""));
            } else {
                views.setTextViewText(R.id.sky_text, outfit.optString("skyText", ""));
                views.setTextViewText(R.id.feel, outfit.optString("feel", ""));
                views.setTextViewText(R.id.wind, outfit.optString("wind", ""));
                JSONObject later = outfit.optJSONObject("later");
                // When the data is fresh, later shows its text only while later.at lies in the
                // future; otherwise it is blank.
                String laterText = stale ? outfit.optString("stale", "")
                        : (later != null && later.optLong("at") > nowMillis ? later.optString("text", "") : "");
                views.setTextViewText(R.id.later, laterText);
                AppStore.setTextColorRes(context, views, R.id.later,
                        stale ? R.color.w_hint : R.color.w_peach_ink);
            }
            JSONArray list = outfit.optJSONArray("items");
            // Clears the items container before rows are added, so it holds only the rows built
            // here.
            views.removeAllViews(R.id.items);
            String pkg = context.getPackageName();
            // At most 12 items, in rows of 4, so up to 3 rows: 6 items give rows starting at 0 and
            // 4, and cells 6 and 7 of the second row are empty.
            int count = list == null ? 0 : Math.min(list.length(), 12);
            for (int start = 0; start < count; start += 4) {
                // Ряд всегда из четырёх ячеек; лишние ячейки скрываются, но занимают место.
                RemoteViews row = new RemoteViews(pkg, R.layout.outfit_row);
                for (int col = 0; col < 4; col++) {
                    int i = start + col;
                    RemoteViews cell = new RemoteViews(pkg,
                            small ? R.layout.outfit_cell_small : R.layout.outfit_cell);
                    // Indexes past count, and entries that are not JSON objects, give an invisible
                    // picture.
                    JSONObject it = i < count ? list.optJSONObject(i) : null;
                    if (it == null) {
                        cell.setViewVisibility(R.id.pic, View.INVISIBLE);
                    } else {
                        // Имя файла строится из id снимка, поэтому берём только безопасные id.
                        String own = AppStore.optNonBlankString(it, "own");
                        // own must be 1 to 64 letters, digits, underscores or hyphens; any other
                        // value leaves f null.
                        File f = (own != null && own.matches("[\\w-]{1,64}"))
                                ? clothFile(context, own) : null;
                        // Размер картинки в пикселях по плотности экрана.
                        int max = (int) Math.ceil((small ? 26 : 40)
                            * context.getResources().getDisplayMetrics().density);
                        // Decoding targets a square of max pixels: at density 2.75 the small cell
                        // gives ceil(26 × 2.75) = 72 px and the medium cell ceil(40 × 2.75) = 110
                        // px.
                        Bitmap bmp = WidgetUtils.decodeSampledBitmap(f, max, max);
                        if (bmp != null) {
                            cell.setImageViewBitmap(R.id.pic, bmp);
                        } else {
                            // Запасной вариант — встроенная картинка по id вещи.
                            int res = context.getResources().getIdentifier(
                                    "out_" + it.optString("id").toLowerCase(Locale.ROOT),
                                    "drawable", context.getPackageName());
                            // getIdentifier returns 0 when no drawable out_<id> exists; in that
                            // case the picture keeps the layout's default.
                            if (res != 0) cell.setImageViewResource(R.id.pic, res);
                        }
                    }
                    // Every row always gets four cells, filled or invisible, so the columns stay
                    // aligned.
                    row.addView(R.id.row, cell);
                }
                views.addView(R.id.items, row);
            }
        }
        return views;
    }

    public static File clothFile(Context context, String own) {
        // Cloth pictures live in the widget folder under the app's files directory, named from own
        // with cloth- before it and .png after it.
        return new File(new File(context.getFilesDir(), "widget"), StringConcat.surround("cloth-", own, ".png"));
    }

    /**
     * Обновляет все размещённые виджеты и планирует следующее обновление.
     */
    public static void updateAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, OutfitWidget.class));
        // With no placed widgets there is nothing to draw and no alarm is scheduled.
        if (ids.length == 0) return;
        // One now is used for all widgets, so their expiry and stale checks agree with each other
        // and with the alarm chosen below.
        long now = System.currentTimeMillis();
        // Long.MAX_VALUE means that no future change has been found yet.
        long next = Long.MAX_VALUE;
        for (int appWidgetId : ids) {
            manager.updateAppWidget(appWidgetId,
                    AppStore.buildResponsiveViews(manager, appWidgetId,
                        new OutfitViewsFunction(context, appWidgetId, now, 1)));
            // The snapshot is read again to find when this widget's look will next change, and the
            // loop keeps the earliest such time. With expiresAt = now + 30 min, at = now − 60 min
            // (stale at now + 60 min) and later.at = now + 15 min, next becomes now + 15 min.
            String id = AppStore.loadBabyId(context, appWidgetId);
            JSONObject snap = AppStore.loadBabySnapshot(context, id);
            JSONObject o = snap != null ? snap.optJSONObject("outfit") : null;
            if (o == null) continue;
            long expiresAt = o.optLong("expiresAt");
            if (expiresAt > now) next = Math.min(next, expiresAt);
            // 7200000 ms is the same two hours that buildRemoteViews uses to decide stale.
            long staleAt = o.optLong("at") + 7200000L;
            if (staleAt > now) next = Math.min(next, staleAt);
            JSONObject later = o.optJSONObject("later");
            if (later != null && later.optLong("at") > now) {
                next = Math.min(next, later.optLong("at"));
            }
        }
        // The alarm is scheduled only when some widget has a future change; times already past
        // were skipped above.
        if (next != Long.MAX_VALUE) Refresh.scheduleAlarm(context, next, 25);
    }

}
