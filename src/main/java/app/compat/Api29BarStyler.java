/*
 * Makes both system bars transparent, with the platform's contrast scrims cleared, then sets the
 * icon appearance of each bar from its own isDark flag. The scrim colours in the SystemBarStyle
 * arguments are never read here.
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

import windowcompat.WindowCompatHelper;

import views.ViewHelper;

/**
 * Keeps the short-edges cutout policy inherited from Api28BarStyler.
 */
public class Api29BarStyler extends Api28BarStyler {
    @Override
    public void applyStyle(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        // These checks throw before the window is touched.
        Intrinsics.checkNotNullParameter(statusBarStyle, "statusBarStyle");
        Intrinsics.checkNotNullParameter(navigationBarStyle, "navigationBarStyle");
        Intrinsics.checkNotNullParameter(window, "window");
        Intrinsics.checkNotNullParameter(view, "view");
        WindowUtils.prepareForEdgeToEdge(window);
        // Color 0 is fully transparent, so the isDark flags below affect only icon appearance.
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        // Applied to both bars, after their colours are set to transparent.
        WindowCompatHelper.clearStatusBarContrast(window);
        WindowCompatHelper.clearNavigationBarContrast(window);
        ViewHelper viewHelper = new ViewHelper(view);
        // Declared without a value; each branch below assigns it exactly once.
        SystemBarController controller;
        // The controller class is chosen by API level: 35 and up, 30 to 34, 26 to 29, and below
        // 26.
        if (Build.VERSION.SDK_INT >= 35) {
            // The final argument is 1 on API 30 and up and 0 below, as in the sibling stylers.
            controller = new Api35SystemBarController(window, viewHelper, 1);
        } else if (Build.VERSION.SDK_INT >= 30) {
            controller = new SystemBarController(window, viewHelper, 1);
        } else if (Build.VERSION.SDK_INT >= 26) {
            controller = new Api26SystemBarController(window, viewHelper, 0);
        } else {
            controller = new SystemBarController(window, viewHelper, 0);
        }
        // Inverted: statusBarIsDark true gives setLightStatusBars(false), so light icons sit over
        // dark content.
        controller.setLightStatusBars(!statusBarIsDark);
        controller.setLightNavigationBars(!navigationBarIsDark);
    }
}
