/*
 * Dismisses the given dialog and then clears the menu's isShowing flag, so another menu can be
 * shown.
 */
package ee.forgr.capacitor_updater;

import android.app.AlertDialog;

/** Closes a shake-menu dialog once its action ended. */
public final class ShakeMenuCloseRunnable implements Runnable {
    public final int kind;
    public final ShakeMenuState menu;
    public final AlertDialog dialog;

    public ShakeMenuCloseRunnable(int kind, ShakeMenuState menu, AlertDialog dialog) {
        this.kind = kind;
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Dismissing also runs any dismiss listener the dialog has; isShowing ends false either
        // way.
        dialog.dismiss();
        menu.isShowing = false;
    }
}
