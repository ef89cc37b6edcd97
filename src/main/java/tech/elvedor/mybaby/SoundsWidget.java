/*
 * Renders a home-screen widget of sound tiles and makes each tile toggle playback in NoiseService.
 * Every refresh path (the custom broadcast, onUpdate and options changes) goes through
 * updateAllWidgets. It reads the sounds JSON once and hands it to AppStore.buildResponsiveViews
 * through a SoundsFunction for each placed instance. buildViews picks a layout from the widget
 * size and reads NoiseService's static playing, paused and end-time state. fillRows and
 * createToggleIntent attach a toggle PendingIntent to each sound id.
 */
package tech.elvedor.mybaby;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoundsWidget extends AppWidgetProvider {

    public static final int ZERO = 0;

    @Override
    public final void onReceive(Context c, Intent i) {
        super.onReceive(c, i);
        // super still dispatches the standard widget broadcasts. The custom action additionally
        // forces a rebuild when the sound data changes.
        if ("tech.elvedor.mybaby.SOUNDS_CHANGED".equals(i.getAction())) updateAllWidgets(c);
    }

    @Override
    public final void onUpdate(Context c, AppWidgetManager m, int[] ids) {
        // The given ids are ignored, and every instance is rebuilt with the same data.
        updateAllWidgets(c);
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context c, AppWidgetManager m, int id, Bundle o) {
        updateAllWidgets(c);
    }

    public static void updateAllWidgets(Context c) {
        AppWidgetManager m = AppWidgetManager.getInstance(c);
        int[] ids = m.getAppWidgetIds(new ComponentName(c, SoundsWidget.class));
        // Returns before reading the JSON when no widget is placed.
        if (ids.length == 0) return;
        // The JSON is read once and shared by every instance.
        JSONObject data = WidgetUtils.readSoundsJson(c);
        for (int id : ids) {
            m.updateAppWidget(id, AppStore.buildResponsiveViews(m, id, new SoundsFunction(c, data)));
        }
    }

    public static RemoteViews buildViews(Context c, JSONObject data, float w, float h) {
        // Layout is chosen from the widget size in dp
        boolean compact = w < 220f, wide = !compact && h >= 250f;
        // A paused sound counts as not playing, so no tile shows the stop state.
        String playing = NoiseService.paused ? null : NoiseService.currentId;
        // The big tile prefers the playing sound, then the JSON "id", then "white".
        String big = playing != null ? playing : (data != null ? data.optString("id", "white") : "white");
        RemoteViews v = new RemoteViews(c.getPackageName(),
                compact ? R.layout.sounds_widget_small
                        : wide ? R.layout.sounds_widget_large : R.layout.sounds_widget_medium);
        // The large layout has no big tile. It shows up to 16 sounds from "all", four per row in
        // four rows.
        if (wide) {
            v.setTextViewText(R.id.title, data != null ? data.optString("title", "") : "");
            v.setViewVisibility(R.id.now, playing != null ? View.VISIBLE : View.GONE);
            v.setViewVisibility(R.id.timer, playing == null ? View.VISIBLE : View.GONE);
            if (playing != null) v.setTextViewText(R.id.now, getName(data, playing) + ", " + getTimerText(data, true));
            else v.setTextViewText(R.id.timer, getTimerText(data, false));
            fillRows(c, v, data, getStringList(data, "all"), 4, new int[]{R.id.row0, R.id.row1, R.id.row2, R.id.row3}, playing);
            return v;
        }
        // When nothing plays, equals(null) is false, so the big tile shows play.
        boolean isOn = big.equals(playing);
        v.setImageViewResource(R.id.big_art, getArtResource(c, "snd_big_", big));
        v.setTextViewText(R.id.big_name, getName(data, big));
        v.setTextViewText(R.id.big_line, getTimerText(data, isOn));
        v.setImageViewResource(R.id.big_disc, isOn ? R.drawable.ic_w_stop : R.drawable.ic_w_play);
        v.setOnClickPendingIntent(R.id.big, createToggleIntent(c, big));
        v.setContentDescription(R.id.big, getName(data, big));
        String menu = data != null ? data.optString("menu", "") : "";
        // The chip appears only in the small layout, and only when the menu text is non-empty.
        v.setViewVisibility(R.id.big_chip, compact && !menu.isEmpty() ? View.VISIBLE : View.GONE);
        v.setTextViewText(R.id.big_chip_text, menu);
        if (!compact) {
            // The "recent" list skips the big sound and keeps at most four ids, filling two rows
            // of two.
            ArrayList<String> tiles = new ArrayList<>(); for (String id : getStringList(data, "recent")) if (!id.equals(big) && tiles.size() < 4) tiles.add(id);
            fillRows(c, v, data, tiles, 2, new int[]{R.id.row0, R.id.row1}, playing);
        }
        return v;
    }

    public static void fillRows(Context c, RemoteViews v, JSONObject data, ArrayList<String> ids, int perRow, int[] rows, String playing) {
        for (int row = 0; row < rows.length; row++) {
            // Clearing first stops repeated updates from appending duplicate tiles.
            v.removeAllViews(rows[row]);
            for (int col = 0; col < perRow; col++) {
                // Slots fill row-major: with perRow 2, row 1 col 1 is position 3.
                int pos = row * perRow + col;
                RemoteViews t = new RemoteViews(c.getPackageName(), R.layout.sound_tile);
                // Missing positions get an INVISIBLE tile, so the slot keeps its space and the
                // grid stays aligned.
                if (pos >= ids.size()) { t.setViewVisibility(R.id.tile, View.INVISIBLE); v.addView(rows[row], t); continue; }
                String id = ids.get(pos);
                boolean on = id.equals(playing);
                t.setImageViewResource(R.id.art, getArtResource(c, "snd_", id));
                t.setTextViewText(R.id.name, getName(data, id));
                t.setViewVisibility(R.id.left, on ? View.VISIBLE : View.GONE);
                if (on) t.setTextViewText(R.id.left, getTimerText(data, true));
                t.setViewVisibility(R.id.stop, on ? View.VISIBLE : View.GONE);
                t.setViewVisibility(R.id.ring, on ? View.VISIBLE : View.GONE);
                t.setOnClickPendingIntent(R.id.tile, createToggleIntent(c, id));
                t.setContentDescription(R.id.tile, getName(data, id));
                v.addView(rows[row], t);
            }
        }
    }

    public static int getArtResource(Context c, String prefix, String id) {
        // getIdentifier returns 0 when no drawable matches, and the generic tile art is used
        // instead.
        int result = c.getResources().getIdentifier(prefix + id, "drawable", c.getPackageName());
        return result != 0 ? result : R.drawable.sound_tile;
    }

    public static String getTimerText(JSONObject data, boolean on) {
        // While playing with no end time, it shows the "on" text. Otherwise minutes left are
        // rounded up with a minimum of 1: 90001 ms gives (90001+59999)/60000 = 2. When stopped, a
        // null "minutes" shows "noTimer"; otherwise the rounded minutes (default 45) are
        // formatted.
        if (data == null) return ""; if (on) { long endMs = NoiseService.endTimeMillis; if (endMs == 0) return data.optString("on", ""); long left = Math.max(1, (endMs - System.currentTimeMillis() + 59999) / 60000); return data.optString("left", "{t}").replace("{t}", formatDuration(data, left)); } if (data.isNull("minutes")) return data.optString("noTimer", ""); return formatDuration(data, Math.round(data.optDouble("minutes", 45))); }

    public static String formatDuration(JSONObject data, long minutes) {
        String durMin = data.optString("durMin", "{n}"), durH = data.optString("durH", "{n}");
        // For example, 135 minutes becomes the hour template with 2, a non-breaking space, then
        // the minute template with 15. 120 minutes gives the hour part only.
        if (minutes < 60) return durMin.replace("{n}", String.valueOf(minutes));
        String s = durH.replace("{n}", String.valueOf(minutes / 60));
        long rem = minutes % 60; return rem > 0 ? s + "\u00a0" + durMin.replace("{n}", String.valueOf(rem)) : s;
    }

    /**
     * Returns an empty string when data, "names" or the id is absent.
     */
    public static String getName(JSONObject data, String id) { JSONObject names = data != null ? data.optJSONObject("names") : null; return names != null ? names.optString(id, "") : ""; }

    public static ArrayList<String> getStringList(JSONObject data, String key) {
        ArrayList<String> out = new ArrayList<>(); JSONArray arr = data != null ? data.optJSONArray(key) : null;
        // optString turns non-string elements into text.
        for (int i = 0; arr != null && i < arr.length(); i++) out.add(arr.optString(i)); return out;
    }

    public static PendingIntent createToggleIntent(Context c, String id) {
        String playingNow = NoiseService.currentId;
        Intent intent = new Intent(c, NoiseService.class)
                .setAction("tech.elvedor.mybaby.noise.TOGGLE")
                .putExtra("id", id)
                .setData(Uri.parse("mybaby://sound/" + id));
        // From API 26 creation is delegated; older versions use a plain service PendingIntent with
        // request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return NotificationBuilderCompat.createServicePendingIntent(c, intent);
        }
        return PendingIntent.getService(c, ZERO, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
