package h9;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** A segmentation failure. */
public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
