package ee.forgr.capacitor_updater;

/** Shows a shake-menu action's error: the prefix followed by the exception's message (kind 11). */
public final class x1_2 implements Runnable {
    public final l2_2 menu;
    public final String prefix;
    public final Exception error;
    public final int kind;

    public x1_2(l2_2 menu, String prefix, Exception error, int kind) {
        this.menu = menu;
        this.prefix = prefix;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        menu.g(prefix + error.getMessage());
    }
}
