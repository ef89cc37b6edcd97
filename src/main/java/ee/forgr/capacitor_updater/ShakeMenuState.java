package ee.forgr.capacitor_updater;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The updater's shake menu as its listeners and actions reach it: the plugin, the activity it
 * shows on, whether a menu is showing, and its logger (ShakeMenu keeps these private).
 */
public final class ShakeMenuState {
    public final CapacitorUpdaterPlugin plugin;
    public final Activity activity;
    /** A menu or dialog is showing. */
    public boolean isShowing;
    public final Logger logger;

    public ShakeMenuState(CapacitorUpdaterPlugin plugin, Activity activity, Logger logger) {
        this.plugin = plugin;
        this.activity = activity;
        this.logger = logger;
    }

    /** Logs the message and shows it in an error dialog. */
    public void showError(String message) {
        logger.error(message);
        new AlertDialog.Builder(activity)
            .setTitle("Error")
            .setMessage(message)
            .setPositiveButton("OK", (d, w) -> {
                d.dismiss();
                isShowing = false;
            })
            .setOnDismissListener(d -> isShowing = false)
            .show();
    }

    /** dp to pixels on the menu's activity. */
    public int dpToPx(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
