package tasks;

import android.content.Context;

import tech.elvedor.mybaby.AppStore;
import tech.elvedor.mybaby.Refresh;
import tech.elvedor.mybaby.SwapWidget;

/** Background widget work by kind: 4 asks for a break (SwapWidget); any other kind refreshes all widgets from the server. */
public final class RefreshRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public RefreshRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 4) {
            Refresh.refreshAll(context);
            return;
        }
        boolean ok = false;
        try {
            ok = SwapWidget.requestBreak(context);
        } finally {
            AppStore.widgetPrefs(context).edit().putLong("swapAt", System.currentTimeMillis())
                .putBoolean("swapOk", ok).commit();
            // Frees the button for the next tap.
            SwapWidget.swapInFlight.set(false);
            SwapWidget.updateAll(context);
        }
    }
}
