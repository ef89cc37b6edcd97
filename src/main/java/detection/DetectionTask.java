package detection;

import ee.forgr.capacitor_updater.j0_2;

import java.util.concurrent.Callable;

/**
 * The billing config request (kind 2) run on the billing client's executor: the client asks its
 * store service and hands the answer to the listener.
 */
public final class DetectionTask implements Callable<Object> {
    private final int kind;
    private final z4.b_2 connection;
    private final j0_2 listener;

    public DetectionTask(int kind, z4.b_2 connection, j0_2 listener) {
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
