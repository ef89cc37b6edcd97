package edgetoedge;

import android.view.View;
import android.view.Window;

import app.compat.SystemBarStyle;

/**
 * Base of the system bar stylers: both steps do nothing unless a styler overrides them.
 */
public class EdgeToEdgeBase {
    public void applyStyle(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
    }

    public void applyWindowPolicy(Window window) {
    }
}
