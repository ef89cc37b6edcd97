package mlkit.logging;

/** Hands out the one segmentation event logger. */
public final class SegmenterLoggers {
    private static final SegmenterLogger LOGGER = new SegmenterLogger("subject-segmentation");

    public static SegmenterLogger get() {
        return LOGGER;
    }
}
