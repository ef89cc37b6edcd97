package muxing;

/**
 * Loads the samples of one segment for the muxer (media3 Transformer AssetLoader).
 */
public interface Source extends Releasable {
    void start();
}
