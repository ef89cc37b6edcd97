/*
 * Turns off the contrast the system enforces behind the status bar and the navigation bar of the
 * given window.
 */
package windowcompat;

import android.view.Window;

/**
 * Both calls need API 29.
 */
public final class WindowCompatHelper {
    public static void clearStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void clearNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }
}
