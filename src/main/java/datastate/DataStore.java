package datastate;

/**
 * A data store: its state and its storage connection, opened on first use.
 */
public final class DataStore {
    public final InMemoryCache state = new InMemoryCache();
    public final StorageCell storage;

    public DataStore(StorageCell storage) {
        this.storage = storage;
    }
}
