package x0;

/**
 * A data store's open connection to its storage.
 */
public interface i0_2 {
    void close();
}
