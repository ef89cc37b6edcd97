package app.time;

public abstract class TimeLimits implements Comparable
{
    public static final int zero;

    public static final long maxTime;

    public static final long sentinel;

    static
    {
        zero = 0;
        // Reads DurationUnits so that its static initializer runs first.
        int value = DurationUnits.LOADED;
        maxTime = Long.MAX_VALUE;
        // Equals Long.MIN_VALUE + 3, at the far end of the range from maxTime.
        sentinel = -9223372036854775805L;
    }
}
