package app.time;

/**
 * Loaded first by TimeLimits' static initializer (the duration units it reads).
 */
public final class DurationUnits {

    public static final int LOADED = 0;
}
