package p9;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** Segmenter options builder: a = multiple subjects, b = confidence masks for each. */
public final class d_2 {
    public boolean a;
    public boolean b;
}
