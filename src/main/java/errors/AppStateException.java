package errors;

/** An unchecked failure that wraps its cause. */
public class AppStateException extends RuntimeException {
    public AppStateException(Throwable cause) {
        super(cause);
    }

    public AppStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
