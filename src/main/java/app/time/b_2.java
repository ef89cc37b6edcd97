package app.time;

/**
 * Loaded first by TimeLimits' static initializer (the duration units it reads).
 */
public final class b_2 {

    public static final int a = 0;
}
