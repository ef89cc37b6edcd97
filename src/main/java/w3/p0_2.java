package w3;

import android.media.metrics.LogSessionId;

import c2.d0_2;
import q5.i;
import v1.a_2;

/** The export's video renderer; hdrMode and flattenForSlowMotion say how frames are decoded. */
public final class p0_2 implements a_2 {
    public final i listener;
    public final int hdrMode;
    public final d0_2 clock;
    public final c_2 decoderFactory;
    public final LogSessionId logSessionId;
    public final boolean flattenForSlowMotion;

    public p0_2(i listener, int hdrMode, d0_2 clock, c_2 decoderFactory, LogSessionId logSessionId, boolean flattenForSlowMotion) {
        this.listener = listener;
        this.hdrMode = hdrMode;
        this.clock = clock;
        this.decoderFactory = decoderFactory;
        this.logSessionId = logSessionId;
        this.flattenForSlowMotion = flattenForSlowMotion;
    }
}
