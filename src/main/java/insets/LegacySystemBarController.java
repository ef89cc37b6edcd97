package insets;

import android.view.Window;

import views.ViewHelper;

public class LegacySystemBarController extends SystemBarController {
    public LegacySystemBarController(Window window, ViewHelper view, int kind) {
        super(window, view, kind);
    }
}
