/*
 * Receives callbacks over Binder and dispatches two of them to overridable methods. onTransact
 * checks the interface token on ordinary codes and reads the single typed parcelable argument each
 * known code carries. For codes 3 and 11 it checks the parcel, calls onPutDataResponse or
 * onComplete, and writes an empty success reply. Every other listed code reads its argument and
 * then throws what BinderErrors.unsupported returns, and unlisted codes return false. Both handler
 * methods throw unless a subclass overrides them, so a subclass must override whichever callback
 * its caller sends.
 */
package parcelable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import ipc.BinderArgs;

import util.BinderErrors;

/**
 * Abstract Binder that is also its own IInterface, so the same object serves as the local
 * interface and as the remote endpoint.
 */
public abstract class WearableCallbackStub extends Binder implements WearableCallbacks, IInterface {
    public WearableCallbackStub() {
        // Registering the descriptor sets what getInterfaceDescriptor returns, which onTransact
        // then compares against every incoming ordinary transaction, and lets queryLocalInterface
        // with this string return this object in-process.
        attachInterface(this, "com.google.android.gms.wearable.internal.IWearableCallbacks");
    }

    @Override
    public final IBinder asBinder() {
        // The stub is itself the binder, so no proxy or wrapper is involved; final keeps
        // subclasses from breaking that identity.
        return this;
    }

    @Override
    public void onPutDataResponse(PutDataResponse response) {
        // Reached for transaction 3 when a subclass does not override it; the exception propagates
        // out of onTransact, so no reply is written.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onComplete() {
        // Reached for transaction 11; it takes no argument because onTransact reads the Status
        // parcelable and discards it.
        throw new UnsupportedOperationException();
    }

    // Only transactions 3 and 11 are dispatched; the other known codes read their argument and throw.
    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are the framework's system transactions and are handed
        // to Binder first without an interface check; if Binder does not handle one, no case below
        // matches such a large code, so it ends at the innermost default and returns false.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // The interface token precedes the arguments in the parcel, so it must be consumed
            // before any readTypedObject; a caller that wrote a different descriptor makes
            // Parcel.enforceInterface throw SecurityException.
            data.enforceInterface(getInterfaceDescriptor());
        }
        // The nested switches cover the runs 2 to 20, 22 to 23, 26 to 30, 34 to 43 and 46 to 50;
        // codes outside them, such as 1, 21, 24, 25, 31 to 33, 44 or 45, fall through every
        // default and return false.
        switch (code) {
            case 2:
                // The argument is read and dropped before throwing, so BinderErrors.unsupported
                // receives the parcel positioned after it.
                BinderArgs.readTypedObject(data, GetConfigResponse.CREATOR);
                throw BinderErrors.unsupported(data);
            case 3:
                // The value read here is passed unchanged to onPutDataResponse.
                PutDataResponse response = (PutDataResponse) BinderArgs.readTypedObject(data, PutDataResponse.CREATOR);
                // Runs after the single argument is read, so it only concerns bytes the sender
                // wrote past that parcelable, and it runs before the handler is invoked.
                BinderArgs.enforceNoDataAvail(data);
                onPutDataResponse(response);
                // Leaving the switch by break is the only route to the success reply below.
                break;
            case 4:
                BinderArgs.readTypedObject(data, GetDataItemResponse.CREATOR);
                throw BinderErrors.unsupported(data);
            case 5:
                BinderArgs.readTypedObject(data, DataHolder.CREATOR);
                throw BinderErrors.unsupported(data);
            case 6:
                BinderArgs.readTypedObject(data, DeleteDataItemsResponse.CREATOR);
                throw BinderErrors.unsupported(data);
            case 7:
                BinderArgs.readTypedObject(data, SendMessageResponse.CREATOR);
                throw BinderErrors.unsupported(data);
            case 8:
                BinderArgs.readTypedObject(data, GetFdForAssetResponse.CREATOR);
                throw BinderErrors.unsupported(data);
            case 9:
                BinderArgs.readTypedObject(data, GetLocalNodeResponse.CREATOR);
                throw BinderErrors.unsupported(data);
            case 10:
                BinderArgs.readTypedObject(data, GetConnectedNodesResponse.CREATOR);
                throw BinderErrors.unsupported(data);
            case 11:
                // The Status is read only to advance past it; its value is not kept or forwarded
                // to onComplete.
                BinderArgs.readTypedObject(data, Status.CREATOR);
                BinderArgs.enforceNoDataAvail(data);
                onComplete();
                break;
            case 12:
                BinderArgs.readTypedObject(data, StorageInfoResponse.CREATOR);
                throw BinderErrors.unsupported(data);
            case 13:
                BinderArgs.readTypedObject(data, GetConfigsResponse.CREATOR);
                throw BinderErrors.unsupported(data);
            case 14:
                BinderArgs.readTypedObject(data, OpenChannelResponse.CREATOR);
                throw BinderErrors.unsupported(data);
            case 15:
                BinderArgs.readTypedObject(data, CloseChannelResponse.CREATOR);
                throw BinderErrors.unsupported(data);
            // Code 16 reads the same response type as code 15.
            case 16:
                BinderArgs.readTypedObject(data, CloseChannelResponse.CREATOR);
                throw BinderErrors.unsupported(data);
            case 17:
                BinderArgs.readTypedObject(data, GetChannelInputStreamResponse.CREATOR);
                throw BinderErrors.unsupported(data);
            case 18:
                BinderArgs.readTypedObject(data, GetChannelOutputStreamResponse.CREATOR);
                throw BinderErrors.unsupported(data);
            case 19:
                BinderArgs.readTypedObject(data, ChannelReceiveFileResponse.CREATOR);
                throw BinderErrors.unsupported(data);
            case 20:
                BinderArgs.readTypedObject(data, ChannelSendFileResponse.CREATOR);
                throw BinderErrors.unsupported(data);
            default:
                switch (code) {
                    case 22:
                        BinderArgs.readTypedObject(data, GetCapabilityResponse.CREATOR);
                        throw BinderErrors.unsupported(data);
                    case 23:
                        BinderArgs.readTypedObject(data, GetAllCapabilitiesResponse.CREATOR);
                        throw BinderErrors.unsupported(data);
                    default:
                        switch (code) {
                            case 26:
                                BinderArgs.readTypedObject(data, AddLocalCapabilityResponse.CREATOR);
                                throw BinderErrors.unsupported(data);
                            case 27:
                                BinderArgs.readTypedObject(data, RemoveLocalCapabilityResponse.CREATOR);
                                throw BinderErrors.unsupported(data);
                            case 28:
                                BinderArgs.readTypedObject(data, GetCloudSyncOptInOutDoneResponse.CREATOR);
                                throw BinderErrors.unsupported(data);
                            case 29:
                                BinderArgs.readTypedObject(data, GetCloudSyncSettingResponse.CREATOR);
                                throw BinderErrors.unsupported(data);
                            case 30:
                                BinderArgs.readTypedObject(data, GetCloudSyncOptInStatusResponse.CREATOR);
                                throw BinderErrors.unsupported(data);
                            default:
                                switch (code) {
                                    case 34:
                                        BinderArgs.readTypedObject(data, RpcResponse.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 35:
                                        BinderArgs.readTypedObject(data, IntStringParcelable.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 36:
                                        BinderArgs.readTypedObject(data, StatusTextResponse.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 37:
                                        BinderArgs.readTypedObject(data, GetCompanionPackageForNodeResponse.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 38:
                                        BinderArgs.readTypedObject(data, ConsentResponse.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 39:
                                        BinderArgs.readTypedObject(data, GetNodeIdResponse.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 40:
                                        BinderArgs.readTypedObject(data, AppListResponse.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 41:
                                        BinderArgs.readTypedObject(data, GetAppThemeResponse.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 42:
                                        BinderArgs.readTypedObject(data, DeviceInfo.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 43:
                                        BinderArgs.readTypedObject(data, FileEvent.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    default:
                                        switch (code) {
                                            case 46:
                                                BinderArgs.readTypedObject(data, FlagParcel.CREATOR);
                                                throw BinderErrors.unsupported(data);
                                            case 47:
                                                BinderArgs.readTypedObject(data, SessionEvent.CREATOR);
                                                throw BinderErrors.unsupported(data);
                                            case 48:
                                                BinderArgs.readTypedObject(data, ByteArrayListResponse.CREATOR);
                                                throw BinderErrors.unsupported(data);
                                            case 49:
                                                BinderArgs.readTypedObject(data, GetTermsResponse.CREATOR);
                                                throw BinderErrors.unsupported(data);
                                            case 50:
                                                BinderArgs.readTypedObject(data, ByteArrayResponse.CREATOR);
                                                throw BinderErrors.unsupported(data);
                                            default:
                                                // Returning false tells Binder this object did not
                                                // handle the code.
                                                return false;
                                        }
                                }
                        }
                }
        }
        // Writes the no-exception header that a caller reading the reply with readException
        // expects, and nothing else, because neither callback returns a value.
        reply.writeNoException();
        return true;
    }
}
