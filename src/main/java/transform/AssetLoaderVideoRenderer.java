/*
 * Holds what the export's video renderer is built with, all fixed at construction: the asset
 * loader listener, the media clock, the decoder factory, the log session id and two decode
 * settings. Beyond being a Renderer, it adds no behaviour.
 */
package transform;

import android.media.metrics.LogSessionId;

import androidx.media3.transformer.AssetLoader;
import androidx.media3.transformer.Codec;

import player.Renderer;

/** The export's video renderer; hdrMode and flattenForSlowMotion say how frames are decoded. */
public final class AssetLoaderVideoRenderer implements Renderer {
    public final AssetLoader.Listener listener;
    /**
     * A plain int code that is stored as given; this class checks it against no set of modes.
     */
    public final int hdrMode;
    public final TransformerMediaClock clock;
    public final Codec.DecoderFactory decoderFactory;
    public final LogSessionId logSessionId;
    public final boolean flattenForSlowMotion;

    public AssetLoaderVideoRenderer(AssetLoader.Listener listener, int hdrMode, TransformerMediaClock clock, Codec.DecoderFactory decoderFactory, LogSessionId logSessionId, boolean flattenForSlowMotion) {
        this.listener = listener;
        this.hdrMode = hdrMode;
        this.clock = clock;
        this.decoderFactory = decoderFactory;
        this.logSessionId = logSessionId;
        this.flattenForSlowMotion = flattenForSlowMotion;
    }
}
