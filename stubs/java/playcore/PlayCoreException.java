package playcore;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play Core's review/install exception (an internal class, not public). */
public final class PlayCoreException extends ApiException {
    public PlayCoreException(Status status) {
        super(status);
    }

    public PlayCoreException(int errorCode) {
        super(new Status(errorCode, "Play Core error(" + errorCode + ")"));
    }
}
