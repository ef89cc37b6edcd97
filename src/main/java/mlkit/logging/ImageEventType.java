package mlkit.logging;

/** Rate-limited image-logger events. */
public enum ImageEventType {
    INPUT_IMAGE_CONSTRUCTION
}
