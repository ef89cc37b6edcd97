package app.errors;

/**
 * A store SDK failure, with the store's message.
 */
public class SdkError extends RuntimeException {
    public SdkError(String message) {
        super(message);
    }
}
