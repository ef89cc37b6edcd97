package monitoring;

/**
 * Counts the time (ms) since the player state was last let buffer; after five minutes buffering is
 * allowed again and the count restarts.
 */
public final class Monitor {
    public final StateHolder stateHolder;
    public long lastUpdateMs;

    public Monitor(StateHolder stateHolder) {
        this.stateHolder = stateHolder;
    }
}
