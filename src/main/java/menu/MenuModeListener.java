package menu;

/** Told when a menu changes its mode. */
public interface MenuModeListener {
    void onMenuModeChange(MenuBuilder menuBuilder);
}
