package apiclient;

import com.google.android.gms.common.Feature;

/** Builds a Play services call: its features, auto-resolve flag, method key and remote call. */
public final class ApiCallBuilder {
    public Feature[] features;
    public boolean autoResolveMissingFeatures;
    public int methodKey;
    public Object remoteCall;

    public static ApiCallBuilder builder() {
        return new ApiCallBuilder();
    }

    public Object build() {
        if (remoteCall == null) throw new IllegalArgumentException("execute parameter required");
        return this;
    }
}
