/*
 * Holds what the export's audio renderer is built with, all fixed at construction: the asset
 * loader listener, the media clock, the decoder factory and the log session id. Beyond being a
 * Renderer, it adds no behaviour of its own.
 */
package transform;

import android.media.metrics.LogSessionId;

import androidx.media3.transformer.AssetLoader;
import androidx.media3.transformer.Codec;

import player.Renderer;

/** The export's audio renderer. */
public final class AssetLoaderAudioRenderer implements Renderer {
    public final AssetLoader.Listener listener;
    public final TransformerMediaClock clock;
    public final Codec.DecoderFactory decoderFactory;
    public final LogSessionId logSessionId;

    public AssetLoaderAudioRenderer(AssetLoader.Listener listener, TransformerMediaClock clock, Codec.DecoderFactory decoderFactory, LogSessionId logSessionId) {
        this.listener = listener;
        this.clock = clock;
        this.decoderFactory = decoderFactory;
        this.logSessionId = logSessionId;
    }
}
