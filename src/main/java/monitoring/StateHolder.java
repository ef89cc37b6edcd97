package monitoring;

/**
 * Holds the state a Monitor updates.
 */
public final class StateHolder {
    public final PlayerState state;

    public StateHolder(PlayerState state) {
        this.state = state;
    }
}
