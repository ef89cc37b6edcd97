package i7;

/** Rate-limited image-logger events. */
public enum l7 {
    INPUT_IMAGE_CONSTRUCTION
}
