package billing;

import android.content.Context;

/** Stand-in for Play Billing's client builder (its fields are not public): a pending-purchases params, c purchases listener. */
public final class PlayBillingClientBuilder {
    public final Context context;
    public Object pendingPurchasesParams;
    public Object purchasesListener;

    public PlayBillingClientBuilder(Context context) {
        this.context = context;
    }

    /** Whether the alternative client is built; this builder sets no option that asks for it. */
    public boolean buildsTestingClient() {
        return false;
    }
}
