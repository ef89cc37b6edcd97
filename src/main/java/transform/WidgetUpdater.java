package transform;

/** An export failure with its error code (1000 when submitting, 2000 when reported later). */
public final class WidgetUpdater extends Exception {
    public final int errorCode;

    private WidgetUpdater(int errorCode, Throwable cause) {
        super("Asset loader error " + errorCode, cause);
        this.errorCode = errorCode;
    }

    public static WidgetUpdater create(int errorCode, Throwable cause) {
        return new WidgetUpdater(errorCode, cause);
    }
}
