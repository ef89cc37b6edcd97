package errors;

/**
 * A credential request that failed before reaching the provider, with its error code.
 */
public class LaunchError extends Exception {
    public final int code;

    public LaunchError(String message, int code) {
        super(message);
        this.code = code;
    }
}
