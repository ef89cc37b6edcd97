package calls;

import com.google.android.gms.common.api.internal.RemoteCall;

/** A remote call: given the client and the task to complete, it sends the request. */
public interface ClientCall extends RemoteCall<Object, Object> {
}
