package monitoring;

/**
 * The watched player's state: whether buffering is allowed again.
 */
public final class PlayerState {
    public volatile boolean bufferingAllowed;
}
