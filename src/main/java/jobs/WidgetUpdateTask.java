package jobs;

import android.content.Context;

import tasks.RefreshRunnable;

/** Refresh's background pass (kind 3): the same work as {@link RefreshRunnable}. */
public final class WidgetUpdateTask implements Runnable {
    public final Context context;
    public final int kind;

    public WidgetUpdateTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        new RefreshRunnable(context, kind).run();
    }
}
