package remote;

import android.os.IBinder;

import apiclient.PlayServicesClient;

/** A Play services client whose service is a RemoteServiceProxy over the connected binder. */
public class RemoteClient extends PlayServicesClient {
    private final String descriptor;

    public RemoteClient(IBinder binder, String descriptor) {
        super(binder);
        this.descriptor = descriptor;
    }

    @Override
    protected Object createServiceInterface(IBinder binder) {
        return new RemoteServiceProxy(binder, descriptor);
    }
}
