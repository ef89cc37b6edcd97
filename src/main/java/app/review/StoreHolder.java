/*
 * Keeps the given ReviewRequestStore in a final field; the module and component arguments are not
 * stored.
 */
package app.review;

import billing.PlayPendingPurchasesParams;

import storereview.ReviewModule;
import storereview.ReviewRequestStore;

public final class StoreHolder {
    public final ReviewRequestStore store;

    public StoreHolder(ReviewRequestStore store, ReviewModule module, PlayPendingPurchasesParams component) {
        this.store = store;
    }
}
