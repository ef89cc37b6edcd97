package ee.forgr.capacitor_updater;

/** A preview action of the shake menu: 0 leaves the preview session, any other kind reloads it. */
public final class ShakeMenuPreviewAction {
    public final int kind;
    public final ShakeMenuState menu;

    public ShakeMenuPreviewAction(int kind, ShakeMenuState menu) {
        this.kind = kind;
        this.menu = menu;
    }
}
