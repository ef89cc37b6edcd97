package widget;

import android.view.MenuItem;

import menu.MenuBuilder;

/** Told when an item of a menu is clicked; true when it was handled. */
public interface MenuItemListener {
    boolean onMenuItemClick(MenuBuilder menuBuilder, MenuItem item);
}
