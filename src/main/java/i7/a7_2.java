package i7;

/** Input image source format, as logged. */
public enum a7_2 {
    BITMAP
}
