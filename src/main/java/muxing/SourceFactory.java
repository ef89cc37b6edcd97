package muxing;

import android.os.Looper;

/**
 * Makes the Source that loads one segment on a looper for a muxer (media3 Transformer
 * AssetLoader.Factory).
 */
public interface SourceFactory {
    Source create(Segment sample, Looper looper, Muxer listener, Object config);
}
