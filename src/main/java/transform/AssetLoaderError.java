package transform;

/** An export failure with its error code (1000 when submitting, 2000 when reported later). */
public final class AssetLoaderError extends Exception {
    public final int errorCode;

    private AssetLoaderError(int errorCode, Throwable cause) {
        super("Asset loader error " + errorCode, cause);
        this.errorCode = errorCode;
    }

    public static AssetLoaderError create(int errorCode, Throwable cause) {
        return new AssetLoaderError(errorCode, cause);
    }
}
