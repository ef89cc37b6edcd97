package data;

import android.content.Context;

import widget.WidgetSession;

import org.json.JSONObject;

import tech.elvedor.mybaby.AppStore;
import tech.elvedor.mybaby.Refresh;
import tech.elvedor.mybaby.WidgetQueue;
import tech.elvedor.mybaby.WidgetUtils;

/**
 * Saves a diaper picked on the widget: the snapshots show it at once (count, last time, a 3 s
 * flash), then it is sent; a refused write reverts the tap. The paths are a guess: the page's API
 * for diapers is not part of this project.
 */
public final class DiaperSaver {
    public final Context context;
    public final WidgetSession session;
    public final String babyId;
    /** The tap of the last save, for undo. */
    public JSONObject tap;

    public DiaperSaver(Context context, WidgetSession session, String babyId) {
        this.context = context;
        this.session = session;
        this.babyId = babyId;
    }

    public int save(String id, String kind, long at) {
        long now = System.currentTimeMillis();
        JSONObject t = AppStore.newTap();
        AppStore.applyEditToSnapshots(context, "todayDiapers", null, 1, babyId, t);
        AppStore.applyEditToSnapshots(context, "flashDiaper", WidgetUtils.formatIsoUtc(now), 0, babyId, t);
        AppStore.applyEditToSnapshots(context, "lastAt.diaper", WidgetUtils.formatIsoUtc(at), 0, babyId, t);
        AppStore.addTap(context, t);
        AppStore.refreshAllWidgets(context);
        // Redraws once the flash is over.
        Refresh.scheduleAlarm(context, now + 3000L, 21);
        int code;
        try {
            code = WidgetQueue.submit(context, "POST", "/diapers", new JSONObject().put("id", id).put("kind", kind)
                .put("at", WidgetUtils.formatIsoUtc(at)), true, babyId, "widget");
        } catch (Exception e) {
            code = 0;
        }
        if (WidgetQueue.isFailure(code)) {
            AppStore.resolveTap(context, t);
            AppStore.refreshAllWidgets(context);
            return code;
        }
        tap = t;
        AppStore.widgetPrefs(context).edit().putString("diaper:last:" + babyId, id).apply();
        return code;
    }

    public int undo(String id, JSONObject saved) {
        int code = WidgetQueue.submit(context, "DELETE", "/diapers/" + id, null, true, babyId, "widget");
        if (!WidgetQueue.isFailure(code)) {
            if (saved != null) AppStore.resolveTap(context, saved);
            AppStore.widgetPrefs(context).edit().remove("diaper:last:" + babyId).apply();
            AppStore.refreshAllWidgets(context);
        }
        return code;
    }
}
