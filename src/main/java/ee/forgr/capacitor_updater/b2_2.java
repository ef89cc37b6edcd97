package ee.forgr.capacitor_updater;

/** A preview action of the shake menu: 0 leaves the preview session, any other kind reloads it. */
public final class b2_2 {
    public final int a;
    public final l2_2 b;

    public b2_2(int kind, l2_2 menu) {
        this.a = kind;
        this.b = menu;
    }
}
