package util;

/**
 * State checks of the player code.
 */
public final class Checks {
    private Checks() {
    }

    /** Throws IllegalStateException when expression is false. */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
