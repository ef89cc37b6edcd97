package j7;

/** Segmenter creation outcome, as logged. */
public enum fb_2 {
    NO_ERROR
}
