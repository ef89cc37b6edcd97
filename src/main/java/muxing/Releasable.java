package muxing;

/**
 * A muxing part that frees its resources.
 */
public interface Releasable {
    void release();
}
