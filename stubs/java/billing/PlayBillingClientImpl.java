package billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.getcapacitor.MultiPurposeHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import functions.RoleFunction;

/**
 * Stand-in for Play Billing's client (package-private in the real library; no store on this
 * host): it never connects, so billing answers unavailable.
 */
public class PlayBillingClientImpl extends PlayBillingClient {
    public final Context context;
    public final PlayPendingPurchasesParams pending;
    public final RoleFunction listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    /** 0 disconnected, 3 closed. */
    public volatile int state;

    public PlayBillingClientImpl(PlayPendingPurchasesParams pending, Context context, RoleFunction listener, PlayBillingClientBuilder builder) {
        this.pending = pending;
        this.context = context;
        this.listener = listener;
    }

    public PlayBillingClientImpl(PlayPendingPurchasesParams pending, Context context, PlayBillingClientBuilder builder) {
        this(pending, context, null, builder);
    }

    @Override
    public void endConnection() {
        state = 3;
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    /** Starts the connection: there is no store service to bind, so setup finishes at once as not available. */
    public void startConnection(MultiPurposeHolder setupListener) {
        setupListener.runWithTimeout(failureResult());
    }

    /** Asks the store service for the billing config: there is none, so the answer is the failure. */
    public void getBillingConfig(BillingConfigListener configListener) {
        configListener.onFailure(failureResult());
    }

    public synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    public BillingResult failureResult() {
        if (state == 3) {
            return BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                    .setDebugMessage("Billing client is closed")
                    .build();
        }
        return BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
                .setDebugMessage("Billing service unavailable on device.")
                .build();
    }

    /** Logs a billing event (the real client sends it to its analytics). */
    public void report(int event, BillingResult result) {
        Log.w("BillingClient", "event " + event + ": " + result.getResponseCode() + " " + result.getDebugMessage());
    }
}
