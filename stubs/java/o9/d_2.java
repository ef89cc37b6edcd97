package o9;

import java.util.concurrent.Callable;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** The detection work for one image on a detector (kind 0). */
public final class d_2 implements Callable<Object> {
    private final a_2 detector;
    private final n9.a_2 image;

    public d_2(int kind, a_2 detector, n9.a_2 image) {
        this.detector = detector;
        this.image = image;
    }

    @Override
    public Object call() throws Exception {
        return detector.a(image);
    }
}
