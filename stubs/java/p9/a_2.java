package p9;

import java.nio.FloatBuffer;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** One segmented subject: its confidence mask (width x height floats) and its offset in the image. */
public final class a_2 {
    public final FloatBuffer a;
    public final int b;
    public final int c;
    public final int d;
    public final int e;

    public a_2(FloatBuffer a, int b, int c, int d, int e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
