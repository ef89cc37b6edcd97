package apiclient;

import android.os.IBinder;

/** A Play services client whose service is an ApiServiceProxy over the connected binder. */
public class ApiServiceClient extends PlayServicesClient {
    private final String descriptor;

    public ApiServiceClient(IBinder binder, String descriptor) {
        super(binder);
        this.descriptor = descriptor;
    }

    @Override
    protected Object createServiceInterface(IBinder binder) {
        return new ApiServiceProxy(binder, descriptor);
    }
}
