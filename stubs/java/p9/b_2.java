package p9;

import java.util.List;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** A segmentation result: the subjects found. */
public final class b_2 {
    public final List<a_2> a;

    public b_2(List<a_2> a) {
        this.a = a;
    }
}
