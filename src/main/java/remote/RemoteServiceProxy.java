package remote;

import android.os.IBinder;

/** A remote service's interface that takes oneway calls with a callback binder. */
public class RemoteServiceProxy extends BaseProxy {
    public RemoteServiceProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
