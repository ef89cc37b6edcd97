/*
 * Clears the menu's isShowing flag whenever its dialog goes away, whether by a button, a cancel or
 * a dismiss call.
 */
package ee.forgr.capacitor_updater;

import android.content.DialogInterface;

/** Frees the shake menu when its dialog goes away. */
public final class ShakeMenuDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final ShakeMenuState menu;

    public ShakeMenuDismissListener(int kind, ShakeMenuState menu) {
        this.kind = kind;
        this.menu = menu;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        menu.isShowing = false;
    }
}
