package ee.forgr.capacitor_updater;

import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingResult;
import com.getcapacitor.PluginCall;
import com.getcapacitor.b_2;
import com.getcapacitor.f_2;

import java.util.concurrent.atomic.AtomicBoolean;

import tech.elvedor.mybaby.ReviewPlugin;

/**
 * The billing config answer for ReviewPlugin.country: a country from the store resolves the call
 * (once, shared with the fallback); any failure runs the SIM-country fallback.
 */
public final class j0_2 {
    private final f_2 owner;
    private final b_2 fallback;
    private final AtomicBoolean replied;
    private final z4.b_2 connection;
    private final PluginCall call;

    public j0_2(f_2 owner, b_2 fallback, AtomicBoolean replied, z4.b_2 connection, PluginCall call) {
        this.owner = owner;
        this.fallback = fallback;
        this.replied = replied;
        this.connection = connection;
        this.call = call;
    }

    public void b(BillingResult result) {
        a(result, null);
    }

    public void a(BillingResult result, BillingConfig config) {
        if (result.getResponseCode() != 0 || config == null) {
            fallback.run();
            return;
        }
        if (!replied.compareAndSet(false, true)) {
            return;
        }
        connection.a();
        ReviewPlugin.resolvePlayCountry((ReviewPlugin) owner.provider, call, config.getCountryCode());
    }
}
