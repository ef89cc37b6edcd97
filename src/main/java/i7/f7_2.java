package i7;

/** Input image pixel format, as logged. */
public enum f7_2 {
    BITMAP
}
