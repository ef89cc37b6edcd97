package tech.elvedor.mybaby;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WidgetUtils {
    /**
     * Reads only the image bounds first, then decodes once with the largest power-of-two sample
     * whose result stays at least the requested size. For a 4000x3000 file requested at 1000x700,
     * the sample goes 2 then 4 and stops before 8, giving 1000x750. It returns null for a missing
     * file or unreadable bounds.
     */
    public static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
        if (file == null || !file.isFile()) return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // The long multiplication keeps sample*2 from overflowing for very large images.
            while (bounds.outWidth / ((long) sample * 2) >= reqWidth
                    && bounds.outHeight / ((long) sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    public static String formatIsoUtc(long epochMillis) {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        // For example, 0 gives "1970-01-01T00:00:00.000Z".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(epochMillis));
    }

    public static JSONObject readSoundsJson(Context context) {
        String raw = context.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE)
                .getString("sounds", null);
        // Both a missing preference and malformed JSON yield null.
        if (raw == null) return null;
        try {
            return new JSONObject(raw);
        } catch (JSONException ignored) {
            return null;
        }
    }

    public static void broadcastSoundsChanged(Context context) {
        // setPackage limits delivery to receivers in this app.
        context.sendBroadcast(new Intent("tech.elvedor.mybaby.SOUNDS_CHANGED")
                .setPackage(context.getPackageName()));
    }

    public static String formatRelativeTime(Context context, JSONObject strings,
            String iso, long referenceMs, boolean timeOnlyYesterday) {
        // Today, counted from local midnight of referenceMs, uses atTpl. Yesterday uses the bare
        // time or yesterdayAtTpl. Anything older uses an abbreviated date without a year. It
        // returns an empty string when strings is null or iso does not parse.
        long ts = iso == null ? -1 : parseIsoTime(iso);
        if (strings == null || ts < 0) return "";
        String time = android.text.format.DateFormat.getTimeFormat(context).format(new Date(ts));
        java.util.Calendar todayStart = java.util.Calendar.getInstance(TimeZone.getDefault());
        todayStart.setTimeInMillis(referenceMs);
        todayStart.set(java.util.Calendar.HOUR_OF_DAY, 0);
        todayStart.set(java.util.Calendar.MINUTE, 0);
        todayStart.set(java.util.Calendar.SECOND, 0);
        todayStart.set(java.util.Calendar.MILLISECOND, 0);
        // Timestamps after referenceMs also fall into this branch.
        if (ts >= todayStart.getTimeInMillis()) {
            return WakeWidget.fillTemplate(strings, "atTpl", "time", time);
        }
        java.util.Calendar yesterdayStart = (java.util.Calendar) todayStart.clone();
        // Subtracting a calendar day, rather than 24 hours, still lands on local midnight across
        // 23- or 25-hour days.
        yesterdayStart.add(java.util.Calendar.DAY_OF_MONTH, -1);
        if (ts >= yesterdayStart.getTimeInMillis()) {
            return timeOnlyYesterday
                    ? time
                    : WakeWidget.fillTemplate(strings, "yesterdayAtTpl", "time", time);
        }
        return DateUtils.formatDateTime(context, ts,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
    }

    public static long parseIsoTime(String value) {
        // The pattern with milliseconds is tried first. A value like "…T08:30:00Z" fails it at the
        // missing '.' and is then parsed by the second pattern. XXX accepts "Z" or an offset like
        // "+02:00".
        String[] patterns = {
                "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                "yyyy-MM-dd'T'HH:mm:ssXXX",
        };
        for (String pattern : patterns) {
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The ParsePosition overload returns null instead of throwing, and it ignores any
            // trailing text after a match.
            Date parsed = formatter.parse(value, new ParsePosition(0));
            if (parsed != null) return parsed.getTime();
        }
        return -1;
    }

    /**
     * Each row is {label string, icon, color}. Rows are matched by index to AppStore.sectionKeys,
     * which must list the same sections in the same order and have at least as many entries.
     */
    public static final int[][] hubStyles = {
            {R.string.hub_water, R.drawable.ic_w_glass, R.color.w_sky},
            {R.string.hub_bath, R.drawable.ic_w_bath, R.color.w_mint},
            {R.string.hub_tummy, R.drawable.ic_w_turtle, R.color.w_peach},
            {R.string.hub_mood, R.drawable.ic_w_mood_good, R.color.w_peach},
            {R.string.hub_health, R.drawable.ic_w_pill, R.color.w_peach},
            {R.string.hub_solids, R.drawable.ic_w_apple, R.color.w_mint},
            {R.string.hub_pump, R.drawable.ic_w_bottle, R.color.w_mint},
            {R.string.hub_stash, R.drawable.ic_w_milk_bag, R.color.w_mint},
            {R.string.hub_weight, R.drawable.ic_w_scale, R.color.w_lav},
            {R.string.hub_teeth, R.drawable.ic_w_tooth, R.color.w_peach},
            {R.string.hub_moments, R.drawable.ic_w_camera, R.color.w_peach},
            {R.string.hub_cheatsheets, R.drawable.ic_w_note, R.color.w_sun},
            {R.string.hub_milestones, R.drawable.ic_w_sparkles, R.color.w_sun},
            {R.string.hub_leaps, R.drawable.ic_w_rainbow, R.color.w_lav},
            {R.string.hub_sounds, R.drawable.ic_w_music, R.color.w_lav},
            {R.string.hub_nanny, R.drawable.ic_w_wave, R.color.w_mint},
            {R.string.hub_outfit, R.drawable.ic_w_shirt, R.color.w_sky},
            {R.string.hub_sizes, R.drawable.ic_w_ruler, R.color.w_peach},
            {R.string.hub_mama, R.drawable.ic_w_heart, R.color.w_lav},
            {R.string.hub_todos, R.drawable.ic_w_list, R.color.w_lav},
            {R.string.hub_notes, R.drawable.ic_w_note, R.color.w_sun},
    };

    /**
     * Only indexes below hubStyles.length are searched. An unknown slot gets index -1, which
     * Math.max turns into row 0, the water style.
     */
    public static int[] findHubStyle(String slot) {
        int foundIndex = -1;
        for (int i = 0; i < hubStyles.length; i++) {
            if (AppStore.sectionKeys[i].equals(slot)) {
                foundIndex = i;
                break;
            }
        }
        int index = Math.max(0, foundIndex);
        return hubStyles[index];
    }

    public static PendingIntent buildFeedPendingIntent(int requestCode, Context context,
            String action, String feedingId, String side, String targetBaby) {
        Intent intent = new Intent(context, FeedWidget.class).setAction(action);
        String babyPart = targetBaby == null ? "active" : targetBaby;
        intent.setData(Uri.parse("mybaby-widget://feed/" + requestCode + "/"
                + Uri.encode(babyPart) + "/"
                + (feedingId == null ? "start" : feedingId) + "/"
                + (side == null ? "none" : side)));
        if (feedingId != null) intent.putExtra("feedingId", feedingId);
        if (side != null) intent.putExtra("side", side);
        if (targetBaby != null) intent.putExtra("baby", targetBaby);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void setTextAndVisibility(RemoteViews views, int viewId, int subtitleViewId,
            String title, String subtitle) {
        views.setTextViewText(viewId, title);
        views.setTextViewText(subtitleViewId, subtitle);
        // subtitle must be non-null, and an empty subtitle hides its view.
        views.setViewVisibility(subtitleViewId, subtitle.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public static String hubKey(int appWidgetId, String slot) {
        // For example, widget 12 and slot "bath" give "hub:12:bath".
        return "hub:" + appWidgetId + ":" + slot;
    }

    public static String hubLabel(Context context, String key, int fallbackRes, JSONObject cheatsheet) {
        // Falls back to the string resource when there is no cheatsheet, no hubLabels or no usable
        // override.
        JSONObject labels = cheatsheet == null ? null : cheatsheet.optJSONObject("hubLabels");
        String override = AppStore.optNonBlankString(labels, key);
        return override != null ? override : context.getString(fallbackRes);
    }

    public static String hubLabelOr(JSONObject cheatsheet, String key, String fallback) {
        JSONObject labels = cheatsheet == null ? null : cheatsheet.optJSONObject("hubLabels");
        String override = AppStore.optNonBlankString(labels, key);
        // Unlike hubLabel, this variant takes a plain fallback string instead of a resource id.
        if (override == null || override.isEmpty()) return fallback;
        return override;
    }

    public static void bindWalkButton(Context context, RemoteViews views, int slot, int slotIndex,
            String walkSlot, JSONObject state, String targetBaby, boolean walkingEnabled) {
        // With walking disabled, the button just opens the walk screen in the app.
        if (!walkingEnabled) {
            bindOpenAction(context, views, slot, slotIndex, "walk", targetBaby);
            return;
        }
        // A non-blank walkId in state marks an active walk, so the button ends that walk.
        // Otherwise it starts a new one.
        boolean hasActiveWalk = AppStore.optNonBlankString(state, "walkId") != null;
        Intent intent = new Intent(context, HomeWidget.class)
                .setAction(hasActiveWalk
                        ? "tech.elvedor.mybaby.HUB_END_WALK"
                        : "tech.elvedor.mybaby.HUB_START_WALK");
        if (targetBaby != null) intent.putExtra("baby", targetBaby);
        if (hasActiveWalk) {
            intent.putExtra("walkId", AppStore.optNonBlankString(state, "walkId"));
        }
        String babyPart = targetBaby == null ? "active" : targetBaby;
        intent.setData(Uri.parse("mybaby-widget://walk/" + walkSlot + "/"
                + Uri.encode(babyPart) + "/"
                + (hasActiveWalk ? AppStore.optNonBlankString(state, "walkId") : "start")));
        views.setOnClickPendingIntent(slot, PendingIntent.getBroadcast(context, slotIndex, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    public static String sideLabel(JSONObject strings, String side) {
        // Only "l" or "r" get a label, and that label must come from strings. There is no built-in
        // default.
        if (!"l".equals(side) && !"r".equals(side)) return "";
        String override = AppStore.optNonBlankString(strings,
                "l".equals(side) ? "sideL" : "sideR");
        return override != null ? override : "";
    }

    public static void bindOpenAction(Context context, RemoteViews views, int viewId,
            int requestCode, String route, String targetBaby) {
        String url = "mybaby://open/" + route;
        if (targetBaby != null) {
            url += (route.contains("?") ? "&" : "?") + "baby=" + Uri.encode(targetBaby);
        }
        views.setOnClickPendingIntent(viewId,
                PendingIntent.getActivity(context, requestCode,
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(context,
                                MainActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    public static boolean setWidgetPreview(Context context, java.lang.Class<?> widgetClass,
            int widgetCategories, RemoteViews preview) {
        // Any RuntimeException from the platform call is reported as false, so callers only see
        // whether the preview was set.
        try {
            return AppWidgetManager.getInstance(context)
                    .setWidgetPreview(
                            new ComponentName(context, widgetClass),
                            widgetCategories,
                            preview);
        } catch (RuntimeException ignored) {
            return false;
        }
    }

}
