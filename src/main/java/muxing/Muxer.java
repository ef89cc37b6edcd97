package muxing;

import android.graphics.Bitmap;

import androidx.media3.common.Format;

import java.util.ArrayList;
import java.util.List;

import collections.SegmentList;

/**
 * Writes the frames of a sequence of segments, one Source at a time (media3 Transformer
 * SequenceAssetLoader); index is the current segment, loopCount the passes over the sequence.
 */
public class Muxer {
    public final SegmentList segments;
    public final SourceFactory request;
    public final Object config;
    public Source source;
    public int index;
    public int loopCount;
    public boolean ready;
    public boolean closed;
    /** Bytes of the frames written by the last flushPending(). */
    public long frameBytes;
    public final List<Bitmap> pending = new ArrayList<>();
    public final List<Bitmap> written = new ArrayList<>();
    /** The first failure; the muxer is closed once it has one. */
    public MuxerError failure;

    public Muxer(SegmentList segments, SourceFactory request, Object config) {
        this.segments = segments;
        this.request = request;
        this.config = config;
    }

    public void writeFrame(Bitmap frame) {
        if (!closed) {
            pending.add(frame);
        }
    }

    /** Writes out the pending frames. */
    public void flushPending() {
        long bytes = 0;
        for (Bitmap frame : pending) {
            bytes += frame.getByteCount();
        }
        written.addAll(pending);
        pending.clear();
        frameBytes = bytes;
    }

    public void handleFailure(MuxerError error) {
        if (failure == null) {
            failure = error;
        }
        closed = true;
    }

    /** A failure of the track with this format. */
    public void handleError(Format format, MuxerError error) {
        handleFailure(error);
    }
}
