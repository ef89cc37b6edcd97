package tech.elvedor.mybaby;

import android.content.Context;

import org.json.JSONObject;

/**
 * Sends a walk start or end tapped on a widget; a refused write reverts the tap. The paths are a
 * guess: the page's API for walks is not part of this project.
 */
public final class WalkToggleTask implements Runnable {
    public final boolean end;
    public final long startedAt;
    public final long now;
    public final String walkId;
    public final Context context;
    public final String baby;
    public final JSONObject tap;

    public WalkToggleTask(boolean end, long startedAt, long now, String walkId, Context context, String baby, JSONObject tap) {
        this.end = end;
        this.startedAt = startedAt;
        this.now = now;
        this.walkId = walkId;
        this.context = context;
        this.baby = baby;
        this.tap = tap;
    }

    @Override
    public void run() {
        int code;
        try {
            code = end
                ? WidgetQueue.submit(context, "PATCH", "/walks/" + walkId, new JSONObject()
                    .put("startedAt", WidgetUtils.formatIsoUtc(startedAt)).put("endedAt", WidgetUtils.formatIsoUtc(now)),
                    true, baby, "widget")
                : WidgetQueue.submit(context, "POST", "/walks", new JSONObject().put("id", walkId)
                    .put("startedAt", WidgetUtils.formatIsoUtc(now)), true, baby, "widget");
        } catch (Exception e) {
            code = 0;
        }
        if (WidgetQueue.isFailure(code)) {
            AppStore.resolveTap(context, tap);
            AppStore.refreshAllWidgets(context);
        }
    }
}
