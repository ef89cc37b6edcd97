package mlkit.logging;

/** Input image source format, as logged. */
public enum ImageSourceFormat {
    BITMAP
}
