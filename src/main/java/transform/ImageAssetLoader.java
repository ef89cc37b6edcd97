package transform;

import java.util.concurrent.ExecutorService;

/** A still-image asset loader: its progress, HDR setting, listener and worker. */
public final class ImageAssetLoader {
    public int progress;
    public final boolean retainHdr;
    public final AssetListener listener;
    public final ExecutorService executor;

    public ImageAssetLoader(boolean retainHdr, AssetListener listener, ExecutorService executor) {
        this.retainHdr = retainHdr;
        this.listener = listener;
        this.executor = executor;
    }
}
