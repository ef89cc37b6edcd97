package apiclient;

import android.os.IBinder;

import remote.BaseProxy;

/** The API service's remote interface, as the API service client hands it out. */
public class ApiServiceProxy extends BaseProxy {
    public ApiServiceProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
