package tools;

/**
 * The time an update event is stamped with.
 */
public final class UpdateClock {
    public long now() {
        return System.currentTimeMillis();
    }
}
