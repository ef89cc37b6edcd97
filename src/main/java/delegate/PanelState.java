package delegate;

import menu.ActionMenu;

/** A window panel: its feature id, its menu and whether it is open. */
public final class PanelState {
    public final int featureId;
    public ActionMenu menu;
    public boolean open;

    public PanelState(int featureId) {
        this.featureId = featureId;
    }
}
