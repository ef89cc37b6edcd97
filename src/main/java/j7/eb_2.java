package j7;

/** Segmenter model type, as logged. */
public enum eb_2 {
    TYPE_THIN
}
