package remote;

import com.google.android.gms.common.internal.a_2;

/** A Play services client whose service is a ServiceBinderProxy. */
public final class BillingClient extends a_2 {
    public BillingClient(ServiceBinderProxy service) {
        this.service = service;
    }
}
