package apiclient;

import android.os.IBinder;

/**
 * A Play services client's base (the role of BaseGmsClient): getService() hands the connected
 * service's interface, given at once or made once from its binder.
 */
public abstract class PlayServicesClient {
    private final IBinder binder;
    protected Object service;

    protected PlayServicesClient() {
        this(null);
    }

    protected PlayServicesClient(IBinder binder) {
        this.binder = binder;
    }

    /** The service interface over a connected binder; clients given their service at once never need it. */
    protected Object createServiceInterface(IBinder binder) {
        throw new UnsupportedOperationException("no service interface for a binder");
    }

    public synchronized Object getService() {
        if (service == null) {
            if (binder == null) {
                throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
            }
            service = createServiceInterface(binder);
        }
        return service;
    }
}
