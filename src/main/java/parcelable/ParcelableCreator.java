package parcelable;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.wearable.Term;

import intent.IntentFlagParcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

// Parcel creator for the model types of this package; the tag passed to the
// constructor selects which type is created.
public final class ParcelableCreator implements Parcelable.Creator {
    public final int type;

    public ParcelableCreator(int type) {
        this.type = type;
    }

    // Parses a parcel into the model object selected by the tag.
    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (type) {
            case 0: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                DataItemParcelable dataItem = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': dataItem = (DataItemParcelable) SafeParcelReader.createParcelable(parcel, tag, DataItemParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new GetDataItemResponse(statusCode, dataItem);
            }
            case 1: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int code = 0;
                String text = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': code = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': text = SafeParcelReader.createString(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IntStringParcelable(code, text);
            }
            case 2: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                ByteArrayParcelable value = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': value = (ByteArrayParcelable) SafeParcelReader.createParcelable(parcel, tag, ByteArrayParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ByteArrayResponse(statusCode, value);
            }
            case 3: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                ArrayList values = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': values = SafeParcelReader.createTypedList(parcel, tag, ByteArrayParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ByteArrayListResponse(statusCode, values);
            }
            case 4: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                ParcelFileDescriptor fd = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': fd = (ParcelFileDescriptor) SafeParcelReader.createParcelable(parcel, tag, ParcelFileDescriptor.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new GetFdForAssetResponse(statusCode, fd);
            }
            case 5: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                NodeParcelable node = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': node = (NodeParcelable) SafeParcelReader.createParcelable(parcel, tag, NodeParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new GetLocalNodeResponse(statusCode, node);
            }
            case 6: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                String nodeId = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': nodeId = SafeParcelReader.createString(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new GetNodeIdResponse(statusCode, nodeId);
            }
            case 7: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                byte[] payload = null;
                int kind = 0;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': kind = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': payload = SafeParcelReader.createByteArray(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new SessionEvent(payload, statusCode, kind);
            }
            case 8: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': flag = SafeParcelReader.readBoolean(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new FileEvent(statusCode, flag);
            }
            case 9: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                ArrayList terms = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': terms = SafeParcelReader.createTypedList(parcel, tag, Term.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new GetTermsResponse(statusCode, terms);
            }
            case 10: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int width = 0;
                String url = null;
                int height = 0;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': url = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0002': width = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': height = SafeParcelReader.readInt(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new WebIconParcelable(width, url, height);
            }
            case 11: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int hopCount = 0;
                String nodeId = null;
                String displayName = null;
                boolean nearby = false;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': nodeId = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0003': displayName = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0004': hopCount = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0005': nearby = SafeParcelReader.readBoolean(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new NodeParcelable(hopCount, nodeId, displayName, nearby);
            }
            case 12: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                ChannelParcelable channel = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': channel = (ChannelParcelable) SafeParcelReader.createParcelable(parcel, tag, ChannelParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new OpenChannelResponse(statusCode, channel);
            }
            case 13: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String packageName = null;
                String packageLabel = null;
                long totalSizeBytes = 0;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': packageName = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0003': packageLabel = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0004': totalSizeBytes = SafeParcelReader.readLong(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new PackageStorageInfo(packageName, packageLabel, totalSizeBytes);
            }
            case 14: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                String text = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': text = SafeParcelReader.createString(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new StatusTextResponse(statusCode, text);
            }
            case 15: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                DataItemParcelable dataItem = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': dataItem = (DataItemParcelable) SafeParcelReader.createParcelable(parcel, tag, DataItemParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new PutDataResponse(statusCode, dataItem);
            }
            case 16: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new RemoveLocalCapabilityResponse(statusCode);
            }
            case 17: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                byte[] data = null;
                int requestId = 0;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': requestId = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': data = SafeParcelReader.createByteArray(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new RpcResponse(data, statusCode, requestId);
            }
            case 18: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                int requestId = 0;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': requestId = SafeParcelReader.readInt(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new SendMessageResponse(statusCode, requestId);
            }
            case 19: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new AddLocalCapabilityResponse(statusCode);
            }
            case 20: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                long totalSizeBytes = 0;
                ArrayList packageStorageInfo = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': totalSizeBytes = SafeParcelReader.readLong(parcel, tag); break;
                        case '\u0004': packageStorageInfo = SafeParcelReader.createTypedList(parcel, tag, PackageStorageInfo.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new StorageInfoResponse(statusCode, totalSizeBytes, packageStorageInfo);
            }
            case 21: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String deepLinkUri = null;
                String title = null;
                WebIconParcelable icon = null;
                String developerName = null;
                String formattedPrice = null;
                Float starRating = null;
                AppWearDetailsParcelable wearDetails = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': deepLinkUri = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0002': title = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0003': icon = (WebIconParcelable) SafeParcelReader.createParcelable(parcel, tag, WebIconParcelable.CREATOR); break;
                        case '\u0004': developerName = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0005': formattedPrice = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0006': {
                            int size = SafeParcelReader.readSize(parcel, tag);
                            if (size == 0) { starRating = null; }
                            else { if (size != 4) throw new SafeParcelReader.ParseException("Expected size 4 got " + size, parcel); starRating = Float.valueOf(parcel.readFloat()); }
                            break;
                        }
                        case '\u0007': wearDetails = (AppWearDetailsParcelable) SafeParcelReader.createParcelable(parcel, tag, AppWearDetailsParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new AppParcelable(deepLinkUri, title, icon, developerName, formattedPrice, starRating, wearDetails);
            }
            case 22: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                ArrayList apps = null;
                WebIconParcelable icon = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': apps = SafeParcelReader.createTypedList(parcel, tag, AppParcelable.CREATOR); break;
                        case '\u0003': icon = (WebIconParcelable) SafeParcelReader.createParcelable(parcel, tag, WebIconParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new AppListResponse(statusCode, apps, icon);
            }
            case 23: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList watchfaceCategories = null;
                boolean watchface = false;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': watchface = SafeParcelReader.readBoolean(parcel, tag); break;
                        case '\u0002': watchfaceCategories = SafeParcelReader.createStringList(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new AppWearDetailsParcelable(watchfaceCategories, watchface);
            }
            case 24: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': statusCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': flag = SafeParcelReader.readBoolean(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new FlagParcel(statusCode, flag);
            }
            case 25: {
                // Transport is read from its string form
                String name = parcel.readString();
                try { return Transport.fromString(name); } catch (Transport.UnsupportedTransportException e) { throw new RuntimeException(e); }
            }
            default: {
                PendingIntent intent = (PendingIntent) parcel.readParcelable(IntentFlagParcel.class.getClassLoader());
                boolean flag = parcel.readInt() != 0;
                return new IntentFlagParcel(intent, flag);
            }
        }
    }

    // Allocates an array of the type selected by the tag.
    @Override
    public final Object[] newArray(int length) {
        switch (type) {
            case 0: return new GetDataItemResponse[length];
            case 1: return new IntStringParcelable[length];
            case 2: return new ByteArrayResponse[length];
            case 3: return new ByteArrayListResponse[length];
            case 4: return new GetFdForAssetResponse[length];
            case 5: return new GetLocalNodeResponse[length];
            case 6: return new GetNodeIdResponse[length];
            case 7: return new SessionEvent[length];
            case 8: return new FileEvent[length];
            case 9: return new GetTermsResponse[length];
            case 10: return new WebIconParcelable[length];
            case 11: return new NodeParcelable[length];
            case 12: return new OpenChannelResponse[length];
            case 13: return new PackageStorageInfo[length];
            case 14: return new StatusTextResponse[length];
            case 15: return new PutDataResponse[length];
            case 16: return new RemoveLocalCapabilityResponse[length];
            case 17: return new RpcResponse[length];
            case 18: return new SendMessageResponse[length];
            case 19: return new AddLocalCapabilityResponse[length];
            case 20: return new StorageInfoResponse[length];
            case 21: return new AppParcelable[length];
            case 22: return new AppListResponse[length];
            case 23: return new AppWearDetailsParcelable[length];
            case 24: return new FlagParcel[length];
            case 25: return new Transport[length];
            default: return new IntentFlagParcel[length];
        }
    }
}
