package delegate;

import android.view.Window;

import menu.ActionMenu;

/** A window's panels and the closing of them; the window's callback hears of each close. */
public class WindowDelegate {
    public PanelState[] panels;
    public boolean hasActionBar;
    public Window window;
    public boolean destroyed;

    /** Tells the window callback a panel's menu closed (nothing after destroy); menu defaults to the panel's. */
    public void notifyPanelClosed(int featureId, PanelState panel, ActionMenu menu) {
        if (menu == null && panel != null) {
            menu = panel.menu;
        }
        if (destroyed || menu == null) {
            return;
        }
        Window.Callback callback = window.getCallback();
        if (callback != null) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    /** Closes an open panel; with doCallback the window callback is told first. */
    public void closePanel(PanelState panel, boolean doCallback) {
        if (!panel.open) {
            return;
        }
        if (doCallback) {
            notifyPanelClosed(panel.featureId, panel, null);
        }
        panel.open = false;
    }
}
