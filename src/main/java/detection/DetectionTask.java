package detection;

import billing.BillingConfigListener;

import java.util.concurrent.Callable;

/**
 * The billing config request (kind 2) run on the billing client's executor: the client asks its
 * store service and hands the answer to the listener.
 */
public final class DetectionTask implements Callable<Object> {
    private final int kind;
    private final z4.b_2 connection;
    private final BillingConfigListener listener;

    public DetectionTask(int kind, z4.b_2 connection, BillingConfigListener listener) {
        this.kind = kind;
        this.connection = connection;
        this.listener = listener;
    }

    @Override
    public Object call() {
        connection.c(listener);
        return null;
    }
}
