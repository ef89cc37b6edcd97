package billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import java.util.concurrent.Future;

/**
 * The billing client's timeout pair: kind 0 (connection, listener) answers the listener with a
 * timeout; kind 1 (future, timeout task) cancels a request still running and runs the timeout task.
 */
public final class BillingTimeoutTask implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public BillingTimeoutTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 0) {
            BillingResult timeout = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.SERVICE_TIMEOUT)
                    .setDebugMessage("Timeout communicating with service")
                    .build();
            ((PlayBillingClientImpl) first).report(24, timeout);
            ((BillingConfigListener) second).onFailure(timeout);
            return;
        }
        Future<?> future = (Future<?>) first;
        if (!future.isDone() && !future.isCancelled()) {
            future.cancel(true);
            Log.w("BillingClient", "Async task is taking too long, cancel it!");
            ((Runnable) second).run();
        }
    }
}
