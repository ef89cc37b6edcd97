package transform;

import android.media.metrics.LogSessionId;

import player.Renderer;

/** The export's audio renderer. */
public final class AssetLoaderAudioRenderer implements Renderer {
    public final AssetLoaderListener listener;
    public final TransformerMediaClock clock;
    public final DecoderFactory decoderFactory;
    public final LogSessionId logSessionId;

    public AssetLoaderAudioRenderer(AssetLoaderListener listener, TransformerMediaClock clock, DecoderFactory decoderFactory, LogSessionId logSessionId) {
        this.listener = listener;
        this.clock = clock;
        this.decoderFactory = decoderFactory;
        this.logSessionId = logSessionId;
    }
}
