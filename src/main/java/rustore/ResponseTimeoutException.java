package rustore;

/** The RuStore connection timed out. */
public class ResponseTimeoutException extends RuntimeException {
    public ResponseTimeoutException(String message) {
        super(message);
    }
}
