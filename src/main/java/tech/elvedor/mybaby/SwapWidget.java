/*
 * Drives a home-screen widget that shows the state of the last break request and sends a new one
 * on tap. buildViews combines the "swap" texts from AppStore's snapshot with "swapAt"/"swapOk" in
 * the "mybaby.widget" preferences and the stored session, then sets text, colours and the tap
 * intent. A tap delivers the ASK_SWAP broadcast to onReceive, which is guarded by a 2 s debounce
 * and swapInFlight and runs tasks.RefreshRunnable under Refresh.runWithTimeout. requestBreak posts
 * to /me/break and reports whether the server accepted it.
 */
package tech.elvedor.mybaby;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import widget.WidgetSession;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Виджет с кнопкой «попросить перерыв» и состоянием последнего запроса.
 */
public class SwapWidget extends AppWidgetProvider {
    // Не даёт запустить второй запрос, пока первый не завершён
    public static final AtomicBoolean swapInFlight = new AtomicBoolean();

    /**
     * State order: OFF without a swap section or session, MINE when "on" is false, then SENT if
     * swapOk holds within 5 min of swapAt, ASK if not within 1 min, else IDLE. Example: swapAt 30
     * s ago with ok false gives ASK; 90 s ago gives IDLE, or SENT if ok.
     */
    public static RemoteViews buildViews(Context ctx, int id) {
        RemoteViews v = new RemoteViews(ctx.getPackageName(), R.layout.swap_widget);
        JSONObject snap = AppStore.loadSnapshot(ctx);
        JSONObject sw = snap != null ? snap.optJSONObject("swap") : null;
        SharedPreferences wp = ctx.getSharedPreferences("mybaby.widget",
                android.content.Context.MODE_PRIVATE);
        long swapAt = wp.getLong("swapAt", 0);
        boolean ok = wp.getBoolean("swapOk", false);
        int s;
        // Formatted even when swapAt is 0; only the SENT text uses it.
        String time = DateFormat.getTimeFormat(ctx).format(new Date(swapAt));
        boolean signedIn = WidgetQueue.loadSession(ctx.getSharedPreferences("mybaby.widget",
                android.content.Context.MODE_PRIVATE)) != null;
        // Нет данных или сессии / можно просить / запрос отправлен / не отправлен / обмен выключен
        final int S_OFF = 0, S_IDLE = 1, S_SENT = 2, S_ASK = 3, S_MINE = 4;
        long now = System.currentTimeMillis(),
                window = 60000,
                okHold = 300000;

        // now - swapAt >= 0 rejects a timestamp in the future, which falls through to IDLE.
        s = sw == null || !signedIn ? S_OFF
                : !sw.optBoolean("on", false) ? S_MINE
                : swapAt > 0 && now - swapAt >= 0 && now - swapAt < (ok ? okHold : window) ? (ok ? S_SENT : S_ASK)
                : S_IDLE;

        String top = sw == null ? ""
                : s == S_SENT ? sw.optString("sent", "").replace("{time}", time)
                : s == S_ASK ? sw.optString("not", "")
                : s == S_MINE ? sw.optString("invite", "")
                : sw.optString("to", "");

        v.setTextViewText(R.id.swap_top, top);
        String title = sw != null ? sw.optString("title", "") : "";

        // An empty title leaves the layout's own text.
        if (!title.isEmpty()) v.setTextViewText(R.id.swap_title, title);

        boolean green = s == S_SENT;

        // Only SENT switches the disc, icon and tint to their "on" variants.
        v.setInt(R.id.swap_disc, "setBackgroundResource", green ? R.drawable.swap_disc_on : R.drawable.swap_disc);
        v.setImageViewResource(R.id.swap_icon, green ? R.drawable.ic_w_check : R.drawable.ic_w_hand);
        AppStore.setTintRes(ctx, v, R.id.swap_icon, green ? R.color.w_mint_ink : R.color.w_peach_ink);

        // Перерисовать виджет, когда истечёт показ результата запроса
        if (green || s == S_ASK) Refresh.scheduleAlarm(ctx, swapAt + (green ? okHold : window), 26);

        // Без сессии или при выключенном обмене тап открывает приложение
        v.setOnClickPendingIntent(R.id.root, s != S_OFF && s != S_MINE
                ? PendingIntent.getBroadcast(ctx, id * 10,
                new Intent(ctx, SwapWidget.class).setAction("tech.elvedor.mybaby.ASK_SWAP"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getActivity(ctx, id * 10,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mybaby://open/" + (s == S_MINE ? "family" : "mama")))
                        .setClass(ctx, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        return v;
    }

    /** Перерисовывает все экземпляры виджета */
    public static void updateAll(Context ctx) {
        // Rebuilds each instance with its own id, which buildViews uses in the request code of the
        // tap intent.
        AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
        for (int id : mgr.getAppWidgetIds(new ComponentName(ctx, SwapWidget.class)))
            mgr.updateAppWidget(id, buildViews(ctx, id));
    }

    /** Отправляет запрос перерыва; true — запрос принят */
    public static boolean requestBreak(Context ctx) {
        // Returns false for a missing session, a non-2xx status, or a body that fails to parse.
        WidgetSession s = WidgetQueue.loadSession(ctx);

        if (s == null) return false;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int c = WidgetQueue.sendWidget(s, "POST", "/me/break",
                "{\"reason\":\"short\"}", out, null);
        if (c < 200 || c >= 300) return false;
        try {
            JSONObject r = new JSONObject(out.toString("UTF-8"));

            // Успех: sent > 0 или again
            return r.optInt("sent", 0) > 0 || r.optBoolean("again", false);
        } catch (Exception e) { return false; }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // super.onReceive still dispatches standard widget updates to onUpdate.
        super.onReceive(context, intent);
        if ("tech.elvedor.mybaby.ASK_SWAP".equals(intent.getAction())) {
            // A negative since (swapAt ahead of the clock) lets the tap through; the time check
            // runs before compareAndSet, so a debounced tap never claims the flag, and goAsync
            // keeps the broadcast alive while the task runs.
            long sent = AppStore.widgetPrefs(context).getLong("swapAt", 0);
            long since = System.currentTimeMillis() - sent;

            // Тап в течение 2 с после запроса и повтор во время запроса игнорируются
            if ((since < 0 || since >= 2000)
                    && swapInFlight.compareAndSet(false, true))
                Refresh.runWithTimeout(goAsync(), new tasks.RefreshRunnable(context.getApplicationContext(), 4));
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
        // Each id gets views built for that id.
        for (int id : ids) mgr.updateAppWidget(id, buildViews(context, id));
    }
}
