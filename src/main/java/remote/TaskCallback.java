package remote;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;

import tasks.TaskSource;

/**
 * The binder a remote service answers a call on (a status callback): its status completes the
 * task, a failed status as an ApiException.
 */
public class TaskCallback extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.common.api.internal.IStatusCallback";
    private final TaskSource source;

    public TaskCallback(TaskSource source, int kind) {
        this.source = source;
        attachInterface(null, DESCRIPTOR);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        Status status = data.readInt() != 0 ? Status.CREATOR.createFromParcel(data) : Status.RESULT_INTERNAL_ERROR;
        TaskUtil.setResultOrApiException(status, null, source);
        return true;
    }
}
