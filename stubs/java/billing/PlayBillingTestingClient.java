package billing;

import android.content.Context;

import functions.RoleFunction;

/** Stand-in for the client Play Billing builds when billing overrides testing is enabled; it answers as PlayBillingClientImpl. */
public final class PlayBillingTestingClient extends PlayBillingClientImpl {
    public PlayBillingTestingClient(PlayPendingPurchasesParams pending, Context context, RoleFunction listener, PlayBillingClientBuilder builder) {
        super(pending, context, listener, builder);
    }

    public PlayBillingTestingClient(PlayPendingPurchasesParams pending, Context context, PlayBillingClientBuilder builder) {
        super(pending, context, builder);
    }
}
