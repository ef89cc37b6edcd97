package insets;

import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

import views.ViewHelper;

/**
 * Icon appearance of the system bars, through androidx's controller for the running API level.
 * The kind and the subclasses only record which level the styler chose.
 */
public class SystemBarController {
    private final WindowInsetsControllerCompat controller;

    public SystemBarController(Window window, ViewHelper view, int kind) {
        controller = new WindowInsetsControllerCompat(window, view.view);
    }

    public void setLightStatusBars(boolean light) {
        controller.setAppearanceLightStatusBars(light);
    }

    public void setLightNavigationBars(boolean light) {
        controller.setAppearanceLightNavigationBars(light);
    }
}
