/*
 * A binder object the update provider calls back on. onTransact checks the interface token, then
 * reads a Bundle for code 1, or an int and a string for code 2. onSuccess turns the bundle into
 * update info through the connection's factory, and onError maps the code and message to a RuStore
 * exception. Each passes its result to the connection's callbacks and then unbinds bound.
 */
package app.update;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binding.ServiceUnbinder;

import ru.rustore.sdk.appupdate.errors.RemoteProviderErrors;

/**
 * The provider's answer to an update info request: code 1 carries the info bundle, code 2 an
 * error code and message. Either completes the task of the connection, which is then unbound.
 */
public final class AppUpdateInfoCallback extends Binder implements IInterface {
    static final String DESCRIPTOR = "ru.vk.store.provider.appupdate.AppUpdateInfoCallback";
    public final AppUpdateServiceConnection connection;
    /**
     * bound is the connection passed to unbind, while connection supplies the context, callbacks
     * and factory; nothing here requires them to be one object.
     */
    public final AppUpdateServiceConnection bound;

    public AppUpdateInfoCallback(AppUpdateServiceConnection connection, AppUpdateServiceConnection bound) {
        this.connection = connection;
        this.bound = bound;
        // Attaching the interface lets queryLocalInterface on this binder return the object itself
        // to a caller in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public void onSuccess(Bundle info) {
        connection.successCallback.invoke(connection.holder.factory.create(info));
        ServiceUnbinder.unbind(connection.context, bound);
    }

    public void onError(int code, String message) {
        connection.failureCallback.invoke(RemoteProviderErrors.INSTANCE.toRuStoreException(code, message));
        ServiceUnbinder.unbind(connection.context, bound);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1 || code == 2) {
            data.enforceInterface(DESCRIPTOR);
            if (code == 1) {
                // The bundle is read with this class's loader, so classes parcelled inside it can
                // be resolved.
                onSuccess(data.readBundle(getClass().getClassLoader()));
            } else {
                // The int must be read before the string, matching the order in which the caller
                // writes them.
                onError(data.readInt(), data.readString());
            }
            reply.writeNoException();
            return true;
        }
        // Any other code, such as the interface-descriptor query, gets Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
