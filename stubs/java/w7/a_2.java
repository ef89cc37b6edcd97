package w7;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play Core's review/install exception (an internal class, not public). */
public final class a_2 extends ApiException {
    public a_2(Status status) {
        super(status);
    }

    public a_2(int errorCode) {
        super(new Status(errorCode, "Play Core error(" + errorCode + ")"));
    }
}
