package ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** A remote AIDL interface: its binder and interface descriptor. */
public class BinderProxy {
    public final IBinder binder;
    public final String descriptor;

    public BinderProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    /** A parcel with the interface token written. */
    public Parcel obtainData() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /** Sends the parcel as transaction code and rethrows a remote error; both parcels are recycled. */
    public void send(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /** Sends the parcel one-way, with no reply. */
    public void call(Parcel data, int code) throws RemoteException {
        try {
            binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
