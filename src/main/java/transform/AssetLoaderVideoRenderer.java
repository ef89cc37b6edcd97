package transform;

import android.media.metrics.LogSessionId;

import player.Renderer;

/** The export's video renderer; hdrMode and flattenForSlowMotion say how frames are decoded. */
public final class AssetLoaderVideoRenderer implements Renderer {
    public final AssetLoaderListener listener;
    public final int hdrMode;
    public final TransformerMediaClock clock;
    public final DecoderFactory decoderFactory;
    public final LogSessionId logSessionId;
    public final boolean flattenForSlowMotion;

    public AssetLoaderVideoRenderer(AssetLoaderListener listener, int hdrMode, TransformerMediaClock clock, DecoderFactory decoderFactory, LogSessionId logSessionId, boolean flattenForSlowMotion) {
        this.listener = listener;
        this.hdrMode = hdrMode;
        this.clock = clock;
        this.decoderFactory = decoderFactory;
        this.logSessionId = logSessionId;
        this.flattenForSlowMotion = flattenForSlowMotion;
    }
}
