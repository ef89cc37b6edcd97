package x0;

/**
 * A data store: its state (p) and its storage connection, opened on first use (r).
 */
public final class b0_2 {
    public final DataState p = new DataState();
    public final StorageCell r;

    public b0_2(StorageCell storage) {
        this.r = storage;
    }
}
