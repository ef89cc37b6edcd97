package androidx.fragment.app;

import android.app.AlertDialog;

import ee.forgr.capacitor_updater.ShakeMenuState;

/** Closes a shake-menu dialog once its action ended (kind 16). */
public final class e_2 implements Runnable {
    public final int kind;
    public final ShakeMenuState menu;
    public final AlertDialog dialog;

    public e_2(int kind, ShakeMenuState menu, AlertDialog dialog) {
        this.kind = kind;
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        menu.isShowing = false;
    }
}
