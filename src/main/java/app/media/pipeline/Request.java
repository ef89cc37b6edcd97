package app.media.pipeline;

import android.os.Looper;

import muxing.Muxer;
import muxing.Sample;
import muxing.Source;

/**
 * Makes the Source that loads one segment on a looper for a muxer (media3 Transformer
 * AssetLoader.Factory).
 */
public interface Request {
    Source create(Sample sample, Looper looper, Muxer listener, Object config);
}
