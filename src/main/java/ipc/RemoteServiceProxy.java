package ipc;

import com.google.android.gms.common.internal.a_2;

/** A Play services client whose service is a ServiceInterface. */
public final class RemoteServiceProxy extends a_2 {
    public RemoteServiceProxy(ServiceInterface service) {
        this.service = service;
    }
}
