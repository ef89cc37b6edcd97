package menu;

/** Told when a menu closes and asked when a submenu opens (true when it handled the opening). */
public interface MenuCallback {
    void onMenuClosed(ActionMenu menu, boolean allMenusAreClosing);

    boolean onSubMenuOpening(ActionMenu menu);
}
