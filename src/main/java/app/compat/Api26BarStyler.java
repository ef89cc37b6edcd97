/*
 * Applies the same edge-to-edge bar styling as Api23BarStyler, except that navigationBarIsDark is
 * honoured. It picks the navigation bar's scrim color and also sets the navigation bar's light
 * appearance through the same controller that styles the status bar.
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

/**
 * This class is left non-final so that Api28BarStyler can extend it and inherit applyStyle
 * unchanged.
 */
public class Api26BarStyler extends EdgeToEdgeBase {
    @Override
    public void applyStyle(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        Intrinsics.checkNotNullParameter(statusBarStyle, "statusBarStyle");
        Intrinsics.checkNotNullParameter(navigationBarStyle, "navigationBarStyle");
        Intrinsics.checkNotNullParameter(window, "window");
        Intrinsics.checkNotNullParameter(view, "view");
        WindowUtils.prepareForEdgeToEdge(window);
        // When statusBarIsDark is true, darkScrim is used; when it is false, lightScrim is used.
        window.setStatusBarColor(statusBarIsDark ? statusBarStyle.darkScrim : statusBarStyle.lightScrim);
        // Unlike Api23BarStyler, the navigation bar color here follows navigationBarIsDark.
        window.setNavigationBarColor(navigationBarIsDark ? navigationBarStyle.darkScrim : navigationBarStyle.lightScrim);
        ViewHelper viewHelper = new ViewHelper(view);
        SystemBarController controller;
        // Uses the same SDK ladder as Api23BarStyler: 35 and up, then 30 to 34, then 26 to 29,
        // then the base controller below 26, with the last argument set to 1 only from SDK 30.
        if (Build.VERSION.SDK_INT >= 35) {
            controller = new Api35SystemBarController(window, viewHelper, 1);
        } else if (Build.VERSION.SDK_INT >= 30) {
            controller = new SystemBarController(window, viewHelper, 1);
        } else if (Build.VERSION.SDK_INT >= 26) {
            controller = new Api26SystemBarController(window, viewHelper, 0);
        } else {
            controller = new SystemBarController(window, viewHelper, 0);
        }
        // Both flags are inverted, so a dark bar passes false and is not styled as light; the two
        // calls go to the one controller picked above.
        controller.setLightStatusBars(!statusBarIsDark);
        controller.setLightNavigationBars(!navigationBarIsDark);
    }
}
