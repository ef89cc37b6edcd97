package core;

import android.view.Window;

/** A toolbar's item listener that passes the selected item to the window callback. */
public final class MenuItemAction {
    public final Window.Callback callback;

    public MenuItemAction(Window.Callback callback) {
        this.callback = callback;
    }
}
