package ee.forgr.capacitor_updater;

/** Shows a shake-menu action's failure message (kind 1). */
public final class g2_2 implements Runnable {
    public final l2_2 menu;
    public final String message;
    public final int kind;

    public g2_2(l2_2 menu, String message, int kind) {
        this.menu = menu;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        menu.g(message);
    }
}
