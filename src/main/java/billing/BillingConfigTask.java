package billing;

import java.util.concurrent.Callable;

/**
 * The billing config request (kind 2) run on the billing client's executor: the client asks its
 * store service and hands the answer to the listener.
 */
public final class BillingConfigTask implements Callable<Object> {
    private final int kind;
    private final PlayBillingClientImpl connection;
    private final BillingConfigListener listener;

    public BillingConfigTask(int kind, PlayBillingClientImpl connection, BillingConfigListener listener) {
        this.kind = kind;
        this.connection = connection;
        this.listener = listener;
    }

    @Override
    public Object call() {
        connection.getBillingConfig(listener);
        return null;
    }
}
