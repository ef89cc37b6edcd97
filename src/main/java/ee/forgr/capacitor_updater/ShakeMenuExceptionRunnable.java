package ee.forgr.capacitor_updater;

/** Shows a shake-menu action's error: the prefix followed by the exception's message. */
public final class ShakeMenuExceptionRunnable implements Runnable {
    public final ShakeMenuState menu;
    public final String prefix;
    public final Exception error;
    public final int kind;

    public ShakeMenuExceptionRunnable(ShakeMenuState menu, String prefix, Exception error, int kind) {
        this.menu = menu;
        this.prefix = prefix;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        menu.showError(prefix + error.getMessage());
    }
}
