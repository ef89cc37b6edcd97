package tech.elvedor.mybaby;

import android.content.Context;

import org.json.JSONObject;

/**
 * Widget follow-ups by kind: 1 releases after-wake jobs waiting on a saved sleep end; 2 marks a
 * family note seen on the server.
 */
public final class WidgetFollowUpTask implements Runnable {
    public final Context context;
    public final String id;
    public final int kind;

    public WidgetFollowUpTask(Context context, String id, int kind) {
        this.context = context;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            WidgetQueue.wakeSaved(context, id);
            return;
        }
        AppStore.widgetPrefs(context).edit().putString("noteSeenId", id)
            .putLong("noteSeenAt", System.currentTimeMillis()).putBoolean("noteSeenOk", false).commit();
        NoteWidget.updateAll(context);
        // The path is a guess: the page's API for notes is not part of this project.
        int code = WidgetQueue.submit(context, "POST", "/notes/" + id + "/seen", new JSONObject(), true, null, "widget");
        if (!WidgetQueue.isFailure(code)) {
            AppStore.widgetPrefs(context).edit().putBoolean("noteSeenOk", true).commit();
            NoteWidget.updateAll(context);
        }
    }
}
