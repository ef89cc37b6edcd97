package transform;

/** Told of the tracks and samples an asset loader finds. */
public interface AssetLoaderListener {
}
