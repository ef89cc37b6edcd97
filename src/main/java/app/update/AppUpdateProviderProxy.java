/*
 * Client side of the store's update provider. Both public methods go through call, which writes
 * one fixed layout: token, package name, bundle, kind and callback binder. They differ only in the
 * code and in which slots hold real values. Results arrive later through the callback binder; the
 * reply carries only an exception.
 */
package app.update;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls the store's update provider across the binder: 1 asks for update info, 2 starts an update
 * flow of the given kind. A binder that does not take the call answers RemoteException.
 */
public final class AppUpdateProviderProxy implements AppUpdateProvider {
    static final String DESCRIPTOR = "ru.vk.store.provider.appupdate.AppUpdateProvider";
    private final IBinder remote;

    public AppUpdateProviderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public void requestAppUpdateInfo(String packageName, Bundle params, AppUpdateInfoCallback callback) throws RemoteException {
        // Code 1 sends the params bundle and a kind of 0.
        call(1, packageName, params, 0, callback.asBinder());
    }

    public void startUpdateFlow(String packageName, int kind, StartUpdateFlowCallbackStub callback) throws RemoteException {
        // Example: startUpdateFlow("pkg", 2, cb) sends code 2 with a null bundle, kind 2 and the
        // stub's binder.
        call(2, packageName, null, kind, callback.asBinder());
    }

    private void call(int code, String packageName, Bundle params, int kind, IBinder callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            data.writeBundle(params);
            data.writeInt(kind);
            data.writeStrongBinder(callback);
            // Flags 0 make this a blocking call that waits for the reply.
            if (!remote.transact(code, data, reply, 0)) {
                throw new RemoteException("AppUpdateProvider call " + code + " not handled");
            }
            // Rethrows any exception the provider wrote into the reply, before the parcels are
            // recycled.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
