/*
 * A local binder endpoint that receives a started flow's result from another process and forwards
 * it to the task behind a FlowServiceConnection. onTransact unmarshals call code 1 as onSuccess
 * and code 2 as an error code plus message. onSuccess emits Unit through the connection's success
 * trigger, and onError converts the code and message with RemoteProviderErrors and emits the
 * result through the failure callback. Both paths then unbind the second connection using the
 * first connection's context, and the caseIndex branches run identical code.
 */
package app.update;

import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.review.EmitterCallback;
import app.review.EmitterTrigger;
import app.review.FlowServiceConnection;

import binding.ServiceUnbinder;

import app.errors.SdkError;

import ru.rustore.sdk.appupdate.errors.RemoteProviderErrors;

public final class StartUpdateFlowCallbackStub extends Binder implements StartUpdateFlowCallback
{
    /**
     * Both callbacks cast this to FlowServiceConnection to reach its context, success trigger and
     * failure callback.
     */
    public final ServiceConnection connection;
    /**
     * This is the connection released after a result arrives; it need not be the same object as
     * connection.
     */
    public final ServiceConnection bound;
    
    public final int caseIndex;
    
    public StartUpdateFlowCallbackStub(final ServiceConnection successConnection, final ServiceConnection failureConnection, final int caseIndex) {
        super();
        this.caseIndex = caseIndex;
        this.connection = successConnection;
        this.bound = failureConnection;
        // Registering under the descriptor lets queryLocalInterface find this object within the
        // process, and matches the descriptor that INTERFACE_TRANSACTION replies with.
        this.attachInterface(this, "ru.vk.store.provider.appupdate.StartUpdateFlowCallback");
    }
    
    @Override
    public final IBinder asBinder() {
        return this;
    }
    
    @Override
    public final void onError(final int errorCode, final String errorMessage) {
        switch (caseIndex) {
            default: {
                // Parcel.readString can return null, and in that case this Kotlin check throws
                // inside the binder call before anything is emitted.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                final FlowServiceConnection connection = (FlowServiceConnection) this.connection;
                final EmitterCallback failureCallback = (EmitterCallback) connection.failureCallback;
                final SdkError error = RemoteProviderErrors.INSTANCE.toRuStoreException(errorCode, errorMessage);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
                // The task fails first, and only then is the binding released.
                failureCallback.emitter.onError(error);
                ServiceUnbinder.unbind(connection.context, this.bound);
                return;
            }
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                final FlowServiceConnection connection = (FlowServiceConnection) this.connection;
                final EmitterCallback failureCallback = (EmitterCallback) connection.failureCallback;
                final SdkError error = RemoteProviderErrors.INSTANCE.toRuStoreException(errorCode, errorMessage);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
                failureCallback.emitter.onError(error);
                ServiceUnbinder.unbind(connection.context, this.bound);
                return;
            }
        }
    }
    
    @Override
    public final void onSuccess() {
        switch (caseIndex) {
            default: {
                final FlowServiceConnection connection = (FlowServiceConnection) this.connection;
                ((EmitterTrigger) connection.successTrigger).emitter.onSuccess(kotlin.Unit.INSTANCE);
                ServiceUnbinder.unbind(connection.context, this.bound);
                return;
            }
            case 0: {
                final FlowServiceConnection connection = (FlowServiceConnection) this.connection;
                ((EmitterTrigger) connection.successTrigger).emitter.onSuccess(kotlin.Unit.INSTANCE);
                ServiceUnbinder.unbind(connection.context, this.bound);
                return;
            }
        }
    }
    
    @Override
    public final boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        // User call codes (FIRST to LAST_CALL_TRANSACTION) must carry the matching interface
        // token. System codes skip the check.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface("ru.vk.store.provider.appupdate.StartUpdateFlowCallback");
        }
        // Interface descriptor query
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString("ru.vk.store.provider.appupdate.StartUpdateFlowCallback");
            return true;
        }
        switch (code) {
            default: {
                // Codes other than 1 and 2 go to Binder.onTransact, which returns false for codes
                // it does not handle.
                return super.onTransact(code, data, reply, flags);
            }
            case 2: {
                // Arguments are read in the order they were written: the int code first, then the
                // message.
                final int errorCode = data.readInt();
                final String errorMessage = data.readString();
                this.onError(errorCode, errorMessage);
                // writeNoException marks the reply as a normal return, so the calling side does
                // not raise a remote exception.
                reply.writeNoException();
                return true;
            }
            case 1: {
                // Code 1 carries no arguments to read.
                this.onSuccess();
                reply.writeNoException();
                return true;
            }
        }
    }
}
