package parcelable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.wearable.v_2;

import util.BinderErrors;

/**
 * Subclasses override only the callbacks they expect; the inherited ones throw when called.
 */
public abstract class WearableCallbackStub extends Binder implements WearableCallbacks, IInterface {
    public WearableCallbackStub() {
        // The descriptor must match the one the calling proxy writes, or enforceInterface rejects
        // every user transaction.
        attachInterface(this, "com.google.android.gms.wearable.internal.IWearableCallbacks");
    }

    @Override
    public final IBinder asBinder() {
        // The stub is its own binder, so callers in the same process reach this object without a
        // proxy.
        return this;
    }

    @Override
    public void onChannelEvent(TimeScale channelEventParcelable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onComplete() {
        throw new UnsupportedOperationException();
    }

    // Only transactions 3 and 11 are dispatched; the other known codes read their argument and throw.
    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above 0x00ffffff (Binder.LAST_CALL_TRANSACTION) are system transactions that
        // Binder handles itself. One it declines falls into the switch and gets false from the
        // innermost default.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // User codes must start with this interface token. A mismatch throws before any
            // argument is read.
            data.enforceInterface(getInterfaceDescriptor());
        }
        switch (code) {
            case 2:
                // Each unhandled code still reads its argument first, then throws instead of
                // replying.
                v_2.a(data, NodeEvent.CREATOR);
                throw BinderErrors.unsupported(data);
            case 3:
                // The argument is fully read before the callback runs. An override that throws
                // leaves no success header in reply.
                TimeScale channelEventParcelable = (TimeScale) v_2.a(data, TimeScale.CREATOR);
                v_2.b(data);
                onChannelEvent(channelEventParcelable);
                break;
            case 4:
                v_2.a(data, EnvelopeParcel.CREATOR);
                throw BinderErrors.unsupported(data);
            case 5:
                v_2.a(data, DataHolder.CREATOR);
                throw BinderErrors.unsupported(data);
            case 6:
                v_2.a(data, ConnectionEvent.CREATOR);
                throw BinderErrors.unsupported(data);
            case 7:
                v_2.a(data, TimeSegment.CREATOR);
                throw BinderErrors.unsupported(data);
            case 8:
                v_2.a(data, DataChangeEvent.CREATOR);
                throw BinderErrors.unsupported(data);
            case 9:
                v_2.a(data, MessageEvent.CREATOR);
                throw BinderErrors.unsupported(data);
            case 10:
                v_2.a(data, PeerEvent.CREATOR);
                throw BinderErrors.unsupported(data);
            case 11:
                Status status = (Status) v_2.a(data, Status.CREATOR);
                v_2.b(data);
                // The Status read above is not passed on. Only the fact that the call completed
                // reaches onComplete.
                onComplete();
                break;
            case 12:
                v_2.a(data, EventBatch.CREATOR);
                throw BinderErrors.unsupported(data);
            case 13:
                v_2.a(data, NodeInfo.CREATOR);
                throw BinderErrors.unsupported(data);
            case 14:
                v_2.a(data, SmallRenderer.CREATOR);
                throw BinderErrors.unsupported(data);
            case 15:
                v_2.a(data, DataItemRequest.CREATOR);
                throw BinderErrors.unsupported(data);
            case 16:
                v_2.a(data, DataItemRequest.CREATOR);
                throw BinderErrors.unsupported(data);
            case 17:
                v_2.a(data, SyncEvent.CREATOR);
                throw BinderErrors.unsupported(data);
            case 18:
                v_2.a(data, TransferEvent.CREATOR);
                throw BinderErrors.unsupported(data);
            case 19:
                v_2.a(data, CapabilityInfo2.CREATOR);
                throw BinderErrors.unsupported(data);
            case 20:
                v_2.a(data, ConnectionInfo.CREATOR);
                throw BinderErrors.unsupported(data);
            default:
                // The nested switches cover 22–23, 26–30, 34–43 and 46–50. Codes 21, 24–25, 31–33,
                // 44–45 and anything above 50 return false and are left unhandled.
                switch (code) {
                    case 22:
                        v_2.a(data, SubscriptionEvent.CREATOR);
                        throw BinderErrors.unsupported(data);
                    case 23:
                        v_2.a(data, MessageInfo.CREATOR);
                        throw BinderErrors.unsupported(data);
                    default:
                        switch (code) {
                            case 26:
                                v_2.a(data, ResponseEvent.CREATOR);
                                throw BinderErrors.unsupported(data);
                            case 27:
                                v_2.a(data, TwinRowRenderer.CREATOR);
                                throw BinderErrors.unsupported(data);
                            case 28:
                                v_2.a(data, ChannelRequest.CREATOR);
                                throw BinderErrors.unsupported(data);
                            case 29:
                                v_2.a(data, NodeRequest.CREATOR);
                                throw BinderErrors.unsupported(data);
                            case 30:
                                v_2.a(data, PeerInfo.CREATOR);
                                throw BinderErrors.unsupported(data);
                            default:
                                switch (code) {
                                    case 34:
                                        v_2.a(data, FeedMarker.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 35:
                                        v_2.a(data, IntStringParcelable.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 36:
                                        v_2.a(data, WidgetUpdater.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 37:
                                        v_2.a(data, ChannelEntry.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 38:
                                        v_2.a(data, DataEntry.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 39:
                                        v_2.a(data, DataRequest.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 40:
                                        v_2.a(data, RichMediaGroup.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 41:
                                        v_2.a(data, DataEvent.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 42:
                                        v_2.a(data, DeviceInfo.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    case 43:
                                        v_2.a(data, FileEvent.CREATOR);
                                        throw BinderErrors.unsupported(data);
                                    default:
                                        switch (code) {
                                            case 46:
                                                v_2.a(data, FlagParcel.CREATOR);
                                                throw BinderErrors.unsupported(data);
                                            case 47:
                                                v_2.a(data, SessionEvent.CREATOR);
                                                throw BinderErrors.unsupported(data);
                                            case 48:
                                                v_2.a(data, SessionInfo.CREATOR);
                                                throw BinderErrors.unsupported(data);
                                            case 49:
                                                v_2.a(data, ServiceEvent.CREATOR);
                                                throw BinderErrors.unsupported(data);
                                            case 50:
                                                v_2.a(data, ServiceInfo2.CREATOR);
                                                throw BinderErrors.unsupported(data);
                                            default:
                                                return false;
                                        }
                                }
                        }
                }
        }
        // Only the two dispatched codes reach this point. The empty exception header lets the
        // caller's readException see success; returning true marks the transaction handled.
        reply.writeNoException();
        return true;
    }
}
