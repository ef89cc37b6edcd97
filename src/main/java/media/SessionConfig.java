/*
 * Immutable value of two objects and two ints, compared and hashed by all four fields; toBuilder()
 * copies them into a DayIntentOrConfigBuilder for changes.
 */
package media;

import common.DayIntentOrConfigBuilder;

import java.util.Objects;

/** A small settings value: two values and two numbers; changes go through toBuilder(). */
public final class SessionConfig {
    public final Object primary;
    public final Object secondary;
    public final int mode;
    public final int flags;

    public SessionConfig(Object primary, Object secondary, int mode, int flags) {
        this.primary = primary;
        this.secondary = secondary;
        this.mode = mode;
        this.flags = flags;
    }

    /**
     * Primary and secondary go through setters, while mode lands in requestCodeOrMode and flags is
     * assigned directly.
     */
    public DayIntentOrConfigBuilder toBuilder() {
        DayIntentOrConfigBuilder builder = new DayIntentOrConfigBuilder(0);
        builder.setPrimary(primary);
        builder.setSecondary(secondary);
        builder.requestCodeOrMode = mode;
        builder.flags = flags;
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof SessionConfig)) {
            return false;
        }
        SessionConfig other = (SessionConfig) o;
        // Objects.equals lets primary or secondary be null on both sides and still match.
        return mode == other.mode && flags == other.flags && Objects.equals(primary, other.primary)
                && Objects.equals(secondary, other.secondary);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, so equal configs hash alike.
        return Objects.hash(primary, secondary, mode, flags);
    }
}
