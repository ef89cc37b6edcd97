package widget;

import menu.FeatureSource;
import menu.MenuCallback;

/** Presents a menu's actions; its callback hears of the menu closing and of submenus opening. */
public class ActionPresenter {
    public FeatureSource menu;
    public MenuCallback callback;
}
