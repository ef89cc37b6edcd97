package app.review;

/**
 * Keeps only the store; module and component are accepted but not retained.
 */
public final class StoreHolder {
    public final storereview.ReviewRequestStore store;

    public StoreHolder(storereview.ReviewRequestStore store, storereview.ReviewModule module, billing.PlayPendingPurchasesParams component) {
        this.store = store;
    }
}
