package widget;

import menu.ActionMenu;
import menu.MenuCallback;

/** Presents a menu's actions; its callback hears of the menu closing and of submenus opening. */
public class ActionPresenter {
    public ActionMenu menu;
    public MenuCallback callback;
}
