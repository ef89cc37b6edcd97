package billing;

import android.content.Context;

/** Stand-in for Play Billing's client builder (its fields are not public): the pending-purchases params and the purchases listener. */
public final class PlayBillingClientBuilder {
    public final Context context;
    public Object pendingPurchasesParams;
    public Object purchasesListener;

    public PlayBillingClientBuilder(Context context) {
        this.context = context;
    }

    /** Whether the testing client is built (the real builder does when the manifest enables billing overrides testing); this builder sets no option that asks for it. */
    public boolean buildsTestingClient() {
        return false;
    }
}
