package w3;

import android.media.metrics.LogSessionId;

import c2.d0_2;
import q5.i;
import v1.a_2;

/** The export's audio renderer. */
public final class n0_2 implements a_2 {
    public final i listener;
    public final d0_2 clock;
    public final c_2 decoderFactory;
    public final LogSessionId logSessionId;

    public n0_2(i listener, d0_2 clock, c_2 decoderFactory, LogSessionId logSessionId) {
        this.listener = listener;
        this.clock = clock;
        this.decoderFactory = decoderFactory;
        this.logSessionId = logSessionId;
    }
}
