package datastate;

/**
 * A data store's current state; update sets it.
 */
public final class InMemoryCache {
    public volatile Object state;

    public void update(Object newState) {
        state = newState;
    }
}
