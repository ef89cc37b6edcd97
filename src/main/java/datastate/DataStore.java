package datastate;

/**
 * A data store: its state (p) and its storage connection, opened on first use (r).
 */
public final class DataStore {
    public final InMemoryCache state = new InMemoryCache();
    public final StorageCell storage;

    public DataStore(StorageCell storage) {
        this.storage = storage;
    }
}
