package app.review;

/**
 * Keeps only the store; module and component are accepted but not retained.
 */
public final class StoreHolder {
    public final j9.a_2 store;

    public StoreHolder(j9.a_2 store, m9.a_2 module, v8.d_2 component) {
        this.store = store;
    }
}
