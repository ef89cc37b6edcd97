package mlkit.logging;

/** Input image pixel format, as logged. */
public enum ImagePixelFormat {
    BITMAP
}
