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

/**
 * Receives the remote result of a start-update-flow call and completes the task's emitter. The
 * same logic runs for every caseIndex.
 */
public final class StartUpdateFlowCallbackStub extends Binder implements StartUpdateFlowCallback
{
    public final ServiceConnection connection;
    public final ServiceConnection bound;
    
    public final int caseIndex;
    
    public StartUpdateFlowCallbackStub(final ServiceConnection successConnection, final ServiceConnection failureConnection, final int caseIndex) {
        super();
        this.caseIndex = caseIndex;
        this.connection = successConnection;
        this.bound = failureConnection;
        // Registering the descriptor lets queryLocalInterface return this object to callers in the
        // same process.
        this.attachInterface(this, "ru.vk.store.provider.appupdate.StartUpdateFlowCallback");
    }
    
    @Override
    public final IBinder asBinder() {
        return this;
    }
    
    @Override
    public final void onError(final int n, final String s) {
        switch (caseIndex) {
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(s, "errorMessage");
                final FlowServiceConnection connection = (FlowServiceConnection) this.connection;
                final EmitterCallback failureCallback = (EmitterCallback) connection.failureCallback;
                // Converts the remote code and message to an SDK exception before the emitter is
                // failed.
                final SdkError error = RemoteProviderErrors.INSTANCE.toRuStoreException(n, s);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
                failureCallback.emitter.onError(error);
                // Unbinding happens after the emitter is completed, so the outcome is delivered
                // even if unbinding throws.
                ServiceUnbinder.unbind(connection.context, (FlowServiceConnection) this.bound);
                return;
            }
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(s, "errorMessage");
                final FlowServiceConnection connection2 = (FlowServiceConnection) this.connection;
                final EmitterCallback failureCallback2 = (EmitterCallback) connection2.failureCallback;
                final SdkError error2 = RemoteProviderErrors.INSTANCE.toRuStoreException(n, s);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error2, "error");
                failureCallback2.emitter.onError(error2);
                ServiceUnbinder.unbind(connection2.context, (FlowServiceConnection) this.bound);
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
                ServiceUnbinder.unbind(connection.context, (FlowServiceConnection) this.bound);
                return;
            }
            case 0: {
                final FlowServiceConnection connection2 = (FlowServiceConnection) this.connection;
                ((EmitterTrigger) connection2.successTrigger).emitter.onSuccess(kotlin.Unit.INSTANCE);
                // The service is released on success as on error. Each callback ends the binding.
                ServiceUnbinder.unbind(connection2.context, (FlowServiceConnection) this.bound);
                return;
            }
        }
    }
    
    @Override
    public final boolean onTransact(int interfaceToken, final Parcel parcel, final Parcel parcel2, final int n) throws RemoteException {
        // Codes 1 to 16777215 (FIRST to LAST_CALL_TRANSACTION) are user calls and must carry the
        // matching interface token. System codes skip the check.
        if (interfaceToken >= 1 && interfaceToken <= 16777215) {
            parcel.enforceInterface("ru.vk.store.provider.appupdate.StartUpdateFlowCallback");
        }
        // Interface descriptor query
        if (interfaceToken == 1598968902) {
            parcel2.writeString("ru.vk.store.provider.appupdate.StartUpdateFlowCallback");
            return true;
        }
        switch (interfaceToken) {
            default: {
                // Unknown codes go to Binder's default handling, which answers built-in
                // transactions or returns false.
                interfaceToken = (super.onTransact(interfaceToken, parcel, parcel2, n) ? 1 : 0);
                return interfaceToken != 0;
            }
            case 2: {
                // The read order must match the sender: an int code first, then the message
                // string.
                interfaceToken = parcel.readInt();
                final String string = parcel.readString();
                this.onError(interfaceToken, string);
                // Writes the no-exception header that the calling side reads before any reply
                // data.
                parcel2.writeNoException();
                return true;
            }
            case 1: {
                this.onSuccess();
                parcel2.writeNoException();
                return true;
            }
        }
    }
}
