/*
 * Styles a window's status and navigation bars for edge-to-edge display. It prepares the window
 * and sets both bar colors from the scrim styles. Then a system bar controller, chosen by SDK
 * level, sets the status bar appearance.
 */
package app.compat;

import kotlin.jvm.internal.Intrinsics;

import android.os.Build;
import android.view.View;
import android.view.Window;

import insets.SystemBarController;
import insets.Api26SystemBarController;
import insets.Api35SystemBarController;

import edgetoedge.WindowUtils;
import edgetoedge.EdgeToEdgeBase;

import views.ViewHelper;

public final class Api23BarStyler extends EdgeToEdgeBase {
    @Override
    public void applyStyle(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        Intrinsics.checkNotNullParameter(statusBarStyle, "statusBarStyle");
        Intrinsics.checkNotNullParameter(navigationBarStyle, "navigationBarStyle");
        Intrinsics.checkNotNullParameter(window, "window");
        Intrinsics.checkNotNullParameter(view, "view");
        WindowUtils.prepareForEdgeToEdge(window);
        window.setStatusBarColor(statusBarIsDark ? statusBarStyle.darkScrim : statusBarStyle.lightScrim);
        // The navigation bar always takes the dark scrim here, and navigationBarIsDark is not read
        // anywhere in this method.
        window.setNavigationBarColor(navigationBarStyle.darkScrim);
        ViewHelper viewHelper = new ViewHelper(view);
        SystemBarController systemBarController;
        // SDK 35 and up uses Api35SystemBarController, 26 to 29 uses Api26SystemBarController, and
        // 30 to 34 or below 26 uses the base controller; the last argument is 1 from SDK 30 up and
        // 0 below.
        if (Build.VERSION.SDK_INT >= 35) {
            systemBarController = new Api35SystemBarController(window, viewHelper, 1);
        } else if (Build.VERSION.SDK_INT >= 30) {
            systemBarController = new SystemBarController(window, viewHelper, 1);
        } else if (Build.VERSION.SDK_INT >= 26) {
            systemBarController = new Api26SystemBarController(window, viewHelper, 0);
        } else {
            systemBarController = new SystemBarController(window, viewHelper, 0);
        }
        // The flag is inverted: a dark status bar passes false, so the bar is not styled as light.
        systemBarController.setLightStatusBars(!statusBarIsDark);
    }
}
