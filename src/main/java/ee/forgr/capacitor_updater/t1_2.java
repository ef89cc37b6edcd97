package ee.forgr.capacitor_updater;

import android.content.DialogInterface;

/** Frees the shake menu when its dialog goes away (kind 4). */
public final class t1_2 implements DialogInterface.OnDismissListener {
    public final int kind;
    public final l2_2 menu;

    public t1_2(int kind, l2_2 menu) {
        this.kind = kind;
        this.menu = menu;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        menu.e = false;
    }
}
