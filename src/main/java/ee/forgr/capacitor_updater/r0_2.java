package ee.forgr.capacitor_updater;

import menu.Toolbar;

/** The toolbar's menu-click adapter: the toolbar it serves. */
public final class r0_2 {
    public final Toolbar j;

    public r0_2(Toolbar toolbar) {
        this.j = toolbar;
    }
}
