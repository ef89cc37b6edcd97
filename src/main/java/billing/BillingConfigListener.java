/*
 * Handles the billing config answer to a country request. A failed response code or a missing
 * config runs the fallback. A good answer ends the billing connection and then resolves the call
 * through ReviewPlugin with the config's country code. The replied flag lets only one answer
 * resolve the call.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingResult;
import com.getcapacitor.PluginCall;
import com.getcapacitor.ActionRunnable;
import com.getcapacitor.MultiPurposeHolder;

import java.util.concurrent.atomic.AtomicBoolean;

import tech.elvedor.mybaby.ReviewPlugin;

/**
 * The billing config answer for ReviewPlugin.country: a country from the store resolves the call
 * (once, shared with the fallback); any failure runs the SIM-country fallback.
 */
public final class BillingConfigListener {
    private final MultiPurposeHolder owner;
    private final ActionRunnable fallback;
    private final AtomicBoolean replied;
    private final PlayBillingClientImpl connection;
    private final PluginCall call;

    public BillingConfigListener(MultiPurposeHolder owner, ActionRunnable fallback, AtomicBoolean replied, PlayBillingClientImpl connection, PluginCall call) {
        this.owner = owner;
        this.fallback = fallback;
        this.replied = replied;
        this.connection = connection;
        this.call = call;
    }

    /**
     * A failure, such as the timeout that BillingTimeoutTask reports, carries no config, so it
     * always takes the fallback path.
     */
    public void onFailure(BillingResult result) {
        onBillingConfigResponse(result, null);
    }

    public void onBillingConfigResponse(BillingResult result, BillingConfig config) {
        // An OK code with a null config still counts as a failure.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || config == null) {
            fallback.run();
            return;
        }
        // Only the first answer flips replied from false to true. Any later answer returns without
        // ending the connection or resolving again.
        if (!replied.compareAndSet(false, true)) {
            return;
        }
        connection.endConnection();
        ReviewPlugin.resolvePlayCountry((ReviewPlugin) owner.provider, call, config.getCountryCode());
    }
}
