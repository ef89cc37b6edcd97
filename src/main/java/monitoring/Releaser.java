package monitoring;

/**
 * Frees what a player part holds.
 */
public interface Releaser {
    void release();
}
