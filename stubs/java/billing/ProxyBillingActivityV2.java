package billing;

import android.os.ResultReceiver;

/**
 * Stand-in for the result receivers of Play Billing's proxy activity (private in the real
 * activity): billingProgramDialogReceiver for the billing program information dialog's result,
 * subscriptionManagementReceiver for the subscription-management action's result. No store here
 * starts the activity, so no receiver is set and no response is sent.
 */
public class ProxyBillingActivityV2 extends com.android.billingclient.api.ProxyBillingActivityV2 {
    public ResultReceiver billingProgramDialogReceiver;
    public ResultReceiver subscriptionManagementReceiver;
}
