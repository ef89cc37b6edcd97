package datastate;

/**
 * A data store's open connection to its storage.
 */
public interface StorageConnection {
    void close();
}
