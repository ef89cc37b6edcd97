package checks;

/**
 * Fails with the message when the condition does not hold.
 */
public final class StateChecks {
    public static void require(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
