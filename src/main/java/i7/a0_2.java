package i7;

/** Argument and state checks. */
public final class a0_2 {
    public static void d(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void n(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
