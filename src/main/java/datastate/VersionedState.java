package datastate;

/** Data read or written at a version. */
public final class VersionedState extends StoreState {
    public final Object value;

    public VersionedState(Object value, int version) {
        super(version);
        this.value = value;
    }
}
