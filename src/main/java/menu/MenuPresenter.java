package menu;

/** Told when a menu changes its mode. */
public interface MenuPresenter {
    void forwardMenuChange(MenuBuilder menuBuilder);
}
