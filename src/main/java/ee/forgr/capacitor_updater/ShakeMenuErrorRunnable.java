/*
 * Hands its message to the menu's showError, which logs it and opens an error dialog. The channel
 * picker posts it with runOnUiThread because the dialog is built there.
 */
package ee.forgr.capacitor_updater;

/** Shows a shake-menu action's failure message. */
public final class ShakeMenuErrorRunnable implements Runnable {
    public final ShakeMenuState menu;
    public final String message;
    public final int kind;

    public ShakeMenuErrorRunnable(ShakeMenuState menu, String message, int kind) {
        this.menu = menu;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        menu.showError(message);
    }
}
