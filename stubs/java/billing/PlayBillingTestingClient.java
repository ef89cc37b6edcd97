package billing;

import android.content.Context;

/** Stand-in for Play Billing's alternative client; it answers as b_2. */
public final class PlayBillingTestingClient extends PlayBillingClientImpl {
    public PlayBillingTestingClient(billing.PlayPendingPurchasesParams pending, Context context, functions.RoleFunction listener, billing.PlayBillingClientBuilder builder) {
        super(pending, context, listener, builder);
    }

    public PlayBillingTestingClient(billing.PlayPendingPurchasesParams pending, Context context, billing.PlayBillingClientBuilder builder) {
        super(pending, context, builder);
    }
}
