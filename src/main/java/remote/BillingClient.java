package remote;

import apiclient.PlayServicesClient;

/** A Play services client whose service is a ServiceBinderProxy. */
public final class BillingClient extends PlayServicesClient {
    public BillingClient(ServiceBinderProxy service) {
        this.service = service;
    }
}
