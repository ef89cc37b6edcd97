package ee.forgr.capacitor_updater;

import android.content.DialogInterface;

/** A shake-menu dialog's Cancel button: closes the dialog and frees the menu (kind 4). */
public final class s1_2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final l2_2 menu;

    public s1_2(int kind, l2_2 menu) {
        this.kind = kind;
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        menu.e = false;
    }
}
