package ee.forgr.capacitor_updater;

import android.content.DialogInterface;

/** A shake-menu dialog's Cancel button: closes the dialog and frees the menu. */
public final class ShakeMenuCancelListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ShakeMenuState menu;

    public ShakeMenuCancelListener(int kind, ShakeMenuState menu) {
        this.kind = kind;
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        menu.isShowing = false;
    }
}
