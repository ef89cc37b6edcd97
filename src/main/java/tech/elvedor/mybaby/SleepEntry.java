package tech.elvedor.mybaby;

/** A baby asleep right now, for the sleep card. */
public final class SleepEntry {
    public final String babyId;
    public final String sleepId;
    public final long startedAt;
    public final long lastFedAt;

    public SleepEntry(String babyId, String sleepId, long startedAt, long lastFedAt) {
        this.babyId = babyId;
        this.sleepId = sleepId;
        this.startedAt = startedAt;
        this.lastFedAt = lastFedAt;
    }
}
