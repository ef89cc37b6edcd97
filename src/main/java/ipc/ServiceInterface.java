package ipc;

import android.os.IBinder;

/** The remote service a RemoteServiceClient talks to. */
public final class ServiceInterface extends BinderProxy {
    public ServiceInterface(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
