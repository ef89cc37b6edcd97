/*
 * Builds a home-screen widget that shows a child's sleep or wake state as a drawn ring with labels
 * and a sleep toggle button. onUpdate rebuilds each widget id through buildViews, which loads the
 * baby id bound to that widget and its JSON snapshot from AppStore. It then picks one of four
 * states: no snapshot, asleep, awake with a known wake time, or empty. Nearly all visible text
 * comes from snapshot keys (labels and templates), with a dash as fallback. While the child is
 * awake and before the wake time, it schedules Refresh alarms so the widget redraws when the state
 * changes.
 */
package tech.elvedor.mybaby;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import java.util.Date;

import org.json.JSONObject;

/**
 * Виджет «Сейчас»: кольцо сна/бодрствования ребёнка, подписи из снимка
 * состояния и кнопка сна.
 */
public class WakeWidget extends AppWidgetProvider {

    /**
     * Each id gets its own freshly built RemoteViews; an empty ids array updates nothing.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] ids) {
        for (int id : ids) {
            appWidgetManager.updateAppWidget(id, buildViews(context, id));
        }
    }

    // Подпись «сколько прошло» с момента iso: дата — старше суток,
    // голая длительность — меньше минуты, иначе с префиксом/суффиксом.
    public static String agoLabel(Context context, String iso, org.json.JSONObject meta) {
        // -1 marks a missing time, and the at >= 0 check sends any negative parsed value to the
        // empty label too.
        long at = iso != null ? WidgetUtils.parseIsoTime(iso) : -1L;
        if (meta != null && at >= 0L) {
            // A time in the future clamps to zero elapsed rather than giving a negative duration.
            long elapsed = Math.max(0L, System.currentTimeMillis() - at);
            // More than 86,400,000 ms (one day) shows the locale's short date instead of a
            // duration.
            if (elapsed > 86400000L) {
                return DateFormat.getDateFormat(context).format(new Date(at));
            }
            String duration = AppStore.durationLabel(meta, elapsed);
            // Under a minute, e.g. 45,000 ms, the bare duration is returned without agoPrefix or
            // agoSuffix.
            if (elapsed < 60000L) {
                return duration;
            }
            return meta.optString("agoPrefix", "") + duration + meta.optString("agoSuffix", "");
        }
        // With no snapshot the result is a plain dash; with a snapshot but no usable time it is
        // emptyLabel.
        return meta != null ? meta.optString("emptyLabel", "—") : "—";
    }

    public static RemoteViews buildViews(Context context, int id) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.wake_widget);
        String babyId = AppStore.loadBabyId(context, id);
        org.json.JSONObject meta = AppStore.loadBabySnapshot(context, babyId);

        long now = System.currentTimeMillis();
        String sleepStart = AppStore.optNonBlankString(meta, "sleepStartedAt");
        String sleepEnd = AppStore.optNonBlankString(meta, "sleepEndedAt");
        // -1 when no sleep end is recorded, which keeps the awake branch from being taken.
        long sleepEndMs = sleepEnd == null ? -1 : WidgetUtils.parseIsoTime(sleepEnd);
        // Пробуждение — по концу окна сна, иначе по привычному времени.
        long[] routineBedWindow = AppStore.bedWindow(meta);
        // bedWindow is used as a pair: index 0 is the bed start and index 1 the bed end, which
        // serves as the wake time.
        long wakeMs = routineBedWindow != null ? routineBedWindow[1] : AppStore.usualWakeTime(meta);

        String eyebrow = "";
        int statusColor;
        int glyph;
        double progress = 0;
        float[] marks = null;
        String ringBig, metaLine, footTop;
        // An open sleep is checked before the awake case, so it wins even when a sleep end is also
        // present.
        if (meta == null) {
            ringBig = "—";
            metaLine = "";
            footTop = "";
            progress = 0;
            statusColor = R.color.w_hint;
            glyph = R.drawable.ic_w_clock;
        } else if (sleepStart != null) {
            // Clamped so a start time in the future shows zero.
            long dur = Math.max(0, now - WidgetUtils.parseIsoTime(sleepStart));
            long need = meta.optLong("napMs", 0);
            // Share of the expected nap already slept: 30 min of a 60 min napMs gives 0.5. Longer
            // naps exceed 1 and are clamped when drawn; napMs of 0 leaves the ring empty.
            progress = need > 0 ? (double) dur / need : 0;
            ringBig = AppStore.durationLabel(meta, dur);
            metaLine = fillTemplate(meta, "asleepAtTpl", "time",
                DateFormat.getTimeFormat(context).format(new Date(WidgetUtils.parseIsoTime(sleepStart))));
            eyebrow = meta.optString("asleepLabel", "");
            footTop = "";
            glyph = R.drawable.ic_w_cradle;
            statusColor = R.color.w_lav_ink;
        } else if (wakeMs > 0 && sleepEndMs >= 0) {
            // Length of the awake window, from the last sleep end to the wake time.
            long windowMs = wakeMs - sleepEndMs;
            // отметка окна сна на кольце: от его начала до конца шкалы
            if (routineBedWindow != null && windowMs > 0) {
                // The mark starts where the bed window begins inside the awake window: sleep end
                // 8:00, bed start 10:00, wake 11:00 gives 2 h / 3 h ≈ 0.667, and it runs to 1.
                marks = new float[]{
                    (float) (routineBedWindow[0] - sleepEndMs) / windowMs,
                    1f
                };
            }
            if (now < wakeMs) {
                // Share of the window already used; a zero or negative window shows a full ring.
                progress = windowMs > 0 ? (double) (now - sleepEndMs) / windowMs : 1;
                // At least 60,000 ms, so the countdown never shows less than a minute.
                ringBig = AppStore.durationLabel(meta, Math.max(60_000, wakeMs - now));
                // The caption comes from inPrefix, or inSuffix when the prefix is blank.
                footTop = meta.optString("inPrefix", "").trim();
                if (footTop.isEmpty()) {
                    footTop = meta.optString("inSuffix", "").trim();
                }
                // With a bed window the ring shows a clock time instead: the bed start before it
                // begins, the bed end after.
                if (routineBedWindow != null) {
                    long bedStart = routineBedWindow[0];
                    boolean beforeBed = now < bedStart;
                    ringBig = AppStore.formatClock(context, beforeBed ? bedStart : routineBedWindow[1]);
                    String tpl = meta.optString(beforeBed ? "bedRangeTpl" : "bedUntilTpl", "");
                    // подпись — текст шаблона до «{», а если он пуст — после «}»
                    int open = tpl.indexOf('{');
                    int close = tpl.lastIndexOf('}');
                    if (open < 0) {
                        footTop = tpl.trim();
                    } else {
                        footTop = tpl.substring(0, open).trim();
                    }
                    if (footTop.isEmpty() && close >= 0) {
                        footTop = tpl.substring(close + 1).trim();
                    }
                    if (beforeBed) {
                        // Alarms at the bed start and at the wake time make the widget redraw when
                        // its state changes.
                        Refresh.scheduleAlarm(context, routineBedWindow[0], 21);
                    }
                }
                Refresh.scheduleAlarm(context, wakeMs, 21);
                statusColor = R.color.w_sun_ink;
            } else {
                // Past the wake time: nowLabel, the overdue time with a leading "+", and a full
                // ring.
                ringBig = meta.optString("nowLabel", "");
                footTop = "+" + AppStore.durationLabel(meta, now - wakeMs);
                statusColor = R.color.w_peach_ink;
                progress = 1;
            }
            // Time awake since the sleep ended, filled into awakeTpl.
            metaLine = fillTemplate(meta, "awakeTpl", "d", AppStore.durationLabel(meta, now - sleepEndMs));
            eyebrow = meta.optString("nextSleepLabel", "");
            glyph = R.drawable.ic_w_clock;
        } else {
            // A snapshot exists but there is neither an open sleep nor both a wake time and a
            // sleep end.
            ringBig = meta.optString("emptyLabel", "—");
            eyebrow = meta.optString("nextSleepLabel", "");
            metaLine = "";
            statusColor = R.color.w_hint;
            glyph = R.drawable.ic_w_clock;
            progress = 0;
            footTop = "";
        }

        // The baby's name, if present, is appended to the state label.
        String entityLabel = withBabyName(meta, eyebrow);
        views.setTextViewText(R.id.wake_label, entityLabel);
        views.setImageViewResource(R.id.wake_icon, glyph);
        AppStore.setTintRes(context, views, R.id.wake_icon, statusColor);

        // 228-px square bitmap; the bounds are inset by 10.5, half the 21-px stroke, so the stroke
        // stays inside it.
        Bitmap bitmap = Bitmap.createBitmap(228, 228, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(21);
        paint.setStrokeCap(Paint.Cap.ROUND);
        RectF bounds = new RectF(10.5f, 10.5f, 228 - 10.5f, 228 - 10.5f);
        paint.setColor(context.getResources().getColor(R.color.w_track, context.getTheme()));
        // Drawn first as the grey track, with the mark and then the progress arc layered over it.
        canvas.drawArc(bounds, 0, 360, false, paint);
        // полупрозрачная отметка окна сна под дугой прогресса
        if (marks != null) {
            int ink = context.getResources().getColor(statusColor, context.getTheme());
            // The mark uses the status color at alpha 90 of 255, so it reads as translucent.
            paint.setColor(Color.argb(90, Color.red(ink), Color.green(ink), Color.blue(ink)));
            // Butt caps make the mark end exactly at its fractions; round caps are restored for
            // the progress arc.
            paint.setStrokeCap(Paint.Cap.BUTT);
            // Both ends are clamped to 0..1, and end is kept at or after start.
            float start = Math.max(0f, Math.min(1f, marks[0]));
            float end = Math.max(start, Math.min(1f, marks[1]));
            // -90 starts the arc at twelve o'clock; Canvas angles run clockwise from three
            // o'clock.
            canvas.drawArc(bounds, -90 + start * 360, (end - start) * 360, false, paint);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        float angle = (float) (Math.max(0, Math.min(1, progress)) * 360);
        // A zero sweep is skipped entirely.
        if (angle > 0) {
            paint.setColor(context.getResources().getColor(statusColor, context.getTheme()));
            canvas.drawArc(bounds, -90, angle, false, paint);
        }
        views.setImageViewBitmap(R.id.ring, bitmap);
        views.setTextViewText(R.id.ring_small, footTop);
        views.setTextViewText(R.id.ring_big, ringBig);
        views.setTextViewText(R.id.aside, metaLine);

        boolean napActive = sleepStart != null;
        // For widget id 7 the root intent uses request code 70 and this button 71, so the two
        // PendingIntents never replace each other.
        int buttonRequest = id * 10 + 1; // отличается от кода корневого PendingIntent (id * 10)
        // Whether a saved session exists in "mybaby.widget" is passed through to the button
        // intent.
        boolean hasSession = WidgetQueue.loadSession(context.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE)) != null;
        HomeWidget.setButtonIntent(context, views, R.id.sleep_btn, buttonRequest, "tech.elvedor.mybaby.TOGGLE_SLEEP", hasSession, "sleep", babyId);
        HomeWidget.setButtonStyle(context, views, R.id.sleep_btn, R.id.sleep_icon, napActive,
            R.drawable.tile_lav_on, R.drawable.tile_lav, R.color.w_lav_ink);
        // wokeLabel during a nap, sleepLabel otherwise; if it is missing or blank, the layout's
        // text is left as it is.
        String tileTitle = AppStore.optNonBlankString(meta, napActive ? "wokeLabel" : "sleepLabel");
        if (tileTitle != null) {
            views.setTextViewText(R.id.sleep_txt, tileTitle);
        }
        AppStore.setTextColorRes(context, views, R.id.sleep_txt,
            napActive ? R.color.w_surface : R.color.w_lav_ink);
        setClickIntent(context, views, id, babyId);
        return views;
    }

    public static void setClickIntent(Context context, RemoteViews views, int id, String babyId) {
        Intent intent = new Intent(context, MainActivity.class);
        if (babyId != null) {
            // With a baby id the activity opens through a deep link carrying the encoded id;
            // without one it launches plainly.
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse("mybaby://open/?baby=" + Uri.encode(babyId)));
        }
        PendingIntent pi = PendingIntent.getActivity(context, id * 10, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.root, pi);
    }

    public static String withBabyName(org.json.JSONObject meta, String text) {
        String name = AppStore.optNonBlankString(meta, "babyName");
        if (name == null) {
            return text;
        }
        // An empty text gives " · name".
        return text + " · " + name;
    }

    // Подставляет value вместо {field} в шаблоне key; без шаблона — просто value.
    public static String fillTemplate(org.json.JSONObject meta, String key, String field, String value) {
        // awakeTpl "awake {d}" with "2 h" gives "awake 2 h"; a missing key defaults to "{d}", so
        // the value alone is returned. Only the named placeholder is replaced.
        return meta.optString(key, "{" + field + "}").replace("{" + field + "}", value);
    }

}
