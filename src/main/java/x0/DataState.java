package x0;

/**
 * A data store's current state; i sets it.
 */
public final class DataState {
    public volatile Object state;

    public void i(Object newState) {
        state = newState;
    }
}
