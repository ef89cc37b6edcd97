package remote;

import android.os.IBinder;

import ipc.BinderProxy;

/** The remote service a BillingClient talks to. */
public final class ServiceBinderProxy extends BinderProxy {
    public ServiceBinderProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
