package ee.forgr.capacitor_updater;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The updater's shake menu as the merged runnables reach it: the plugin, the activity it shows on,
 * whether a menu is showing, and its logger (ShakeMenu keeps these private).
 */
public final class l2_2 {
    public final CapacitorUpdaterPlugin a;
    public final Activity b;
    /** A menu or dialog is showing. */
    public boolean e;
    public final Logger f;

    public l2_2(CapacitorUpdaterPlugin plugin, Activity activity, Logger logger) {
        this.a = plugin;
        this.b = activity;
        this.f = logger;
    }

    /** Logs the message and shows it in an error dialog. */
    public void g(String message) {
        f.error(message);
        new AlertDialog.Builder(b)
            .setTitle("Error")
            .setMessage(message)
            .setPositiveButton("OK", (d, w) -> {
                d.dismiss();
                e = false;
            })
            .setOnDismissListener(d -> e = false)
            .show();
    }

    /** dp to pixels on the menu's activity. */
    public int b(int dp) {
        return Math.round(dp * b.getResources().getDisplayMetrics().density);
    }
}
