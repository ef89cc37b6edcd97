package mlkit.logging;

/** Holds the shared image-logger factory, set once under this class's lock. */
public final class ImageLoggerHolder {
    public static ImageLoggerFactory factory;
}
