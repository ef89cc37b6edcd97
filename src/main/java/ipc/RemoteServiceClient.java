package ipc;

import apiclient.PlayServicesClient;

/** A Play services client whose service is a ServiceInterface. */
public final class RemoteServiceClient extends PlayServicesClient {
    public RemoteServiceClient(ServiceInterface service) {
        this.service = service;
    }
}
