package delegate;

import menu.FeatureSource;

/** A window panel: its feature id, its menu and whether it is open. */
public final class PanelState {
    public final int featureId;
    public FeatureSource menu;
    public boolean open;

    public PanelState(int featureId) {
        this.featureId = featureId;
    }
}
