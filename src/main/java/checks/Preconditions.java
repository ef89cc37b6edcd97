/*
 * Throws an exception with no message when the condition is false: IllegalArgumentException for
 * arguments, IllegalStateException for state.
 */
package checks;

/** Argument and state checks. */
public final class Preconditions {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
