package menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

/** A menu of a window feature; a root menu is its own root. */
public class ActionMenu extends MenuBuilder {
    public ActionMenu(Context context) {
        super(context);
    }

    public ActionMenu getRoot() {
        return this;
    }
}
