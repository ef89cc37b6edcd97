package menu;

/** The toolbar's menu-click adapter: the toolbar it serves. */
public final class ToolbarItemClickListener {
    public final Toolbar toolbar;

    public ToolbarItemClickListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }
}
