package menu;

import android.content.Context;
import android.view.MenuItem;

/** A submenu: opened from item of its parent menu, and rooted where its parent is. */
public class ActionSubMenu extends ActionMenu {
    public final ActionMenu parent;
    public final MenuItem item;

    public ActionSubMenu(Context context, ActionMenu parent, MenuItem item) {
        super(context);
        this.parent = parent;
        this.item = item;
    }

    @Override
    public ActionMenu getRoot() {
        return parent.getRoot();
    }
}
