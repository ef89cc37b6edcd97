package datastate;

/** A stored data state and the version it was read or written at. */
public abstract class TwinRowRenderer {
    public final int version;

    protected TwinRowRenderer(int version) {
        this.version = version;
    }
}
