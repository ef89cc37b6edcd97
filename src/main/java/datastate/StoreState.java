package datastate;

/** A stored data state and the version it was read or written at. */
public abstract class StoreState {
    public final int version;

    protected StoreState(int version) {
        this.version = version;
    }
}
