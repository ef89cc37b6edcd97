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
                // EnvelopeParcel(code, payloadItem)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int code = 0;
                DataItemParcelable payloadItem = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': code = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': payloadItem = (DataItemParcelable) SafeParcelReader.createParcelable(parcel, tag, DataItemParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new GetDataItemResponse(code, payloadItem);
            }
            case 1: {
                // IntStringParcelable(code, text)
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
                // ServiceInfo2(id, featureSource)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int id = 0;
                ByteArrayParcelable featureSource = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': id = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': featureSource = (ByteArrayParcelable) SafeParcelReader.createParcelable(parcel, tag, ByteArrayParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ByteArrayResponse(id, featureSource);
            }
            case 3: {
                // SessionInfo(id, featureSources)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int id = 0;
                ArrayList featureSources = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': id = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': featureSources = SafeParcelReader.createTypedList(parcel, tag, ByteArrayParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ByteArrayListResponse(id, featureSources);
            }
            case 4: {
                // DataChangeEvent(id, fd)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int id = 0;
                ParcelFileDescriptor fd = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': id = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': fd = (ParcelFileDescriptor) SafeParcelReader.createParcelable(parcel, tag, ParcelFileDescriptor.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new GetFdForAssetResponse(id, fd);
            }
            case 5: {
                // MessageEvent(id, clockBridge)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int id = 0;
                NodeParcelable clockBridge = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': id = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': clockBridge = (NodeParcelable) SafeParcelReader.createParcelable(parcel, tag, NodeParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new GetLocalNodeResponse(id, clockBridge);
            }
            case 6: {
                // DataRequest(id, str)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int id = 0;
                String str = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': id = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': str = SafeParcelReader.createString(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new GetNodeIdResponse(id, str);
            }
            case 7: {
                // SessionEvent(payload, id, kind)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int id = 0;
                byte[] payload = null;
                int kind = 0;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': id = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': kind = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': payload = SafeParcelReader.createByteArray(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new SessionEvent(payload, id, kind);
            }
            case 8: {
                // FileEvent(id, flag)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int id = 0;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': id = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': flag = SafeParcelReader.readBoolean(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new FileEvent(id, flag);
            }
            case 9: {
                // ServiceEvent(id, items)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int id = 0;
                ArrayList items = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': id = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': items = SafeParcelReader.createTypedList(parcel, tag, Term.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new GetTermsResponse(id, items);
            }
            case 10: {
                // WebIconParcelable(width, url, height)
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
                // ClockBridge(id, title, subtitle, processTag)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int id = 0;
                String title = null;
                String subtitle = null;
                boolean processTag = false;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': title = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0003': subtitle = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0004': id = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0005': processTag = SafeParcelReader.readBoolean(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new NodeParcelable(id, title, subtitle, processTag);
            }
            case 12: {
                // SmallRenderer(kind, renderDetails)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int kind = 0;
                ChannelParcelable renderDetails = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': kind = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': renderDetails = (ChannelParcelable) SafeParcelReader.createParcelable(parcel, tag, ChannelParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new OpenChannelResponse(kind, renderDetails);
            }
            case 13: {
                // TwinBlockRenderer(module, year, date)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String module = null;
                String year = null;
                long date = 0;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': module = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0003': year = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0004': date = SafeParcelReader.readLong(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new PackageStorageInfo(module, year, date);
            }
            case 14: {
                // WidgetUpdater(kind, text)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int kind = 0;
                String text = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': kind = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': text = SafeParcelReader.createString(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new StatusTextResponse(kind, text);
            }
            case 15: {
                // TimeScale(carriageCode, payloadItem)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int carriageCode = 0;
                DataItemParcelable payloadItem = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': carriageCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': payloadItem = (DataItemParcelable) SafeParcelReader.createParcelable(parcel, tag, DataItemParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new PutDataResponse(carriageCode, payloadItem);
            }
            case 16: {
                // TwinRowRenderer(code)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int code = 0;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': code = SafeParcelReader.readInt(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new RemoveLocalCapabilityResponse(code);
            }
            case 17: {
                // FeedMarker(payload, id, kind)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int id = 0;
                byte[] payload = null;
                int kind = 0;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': id = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': kind = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': payload = SafeParcelReader.createByteArray(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new RpcResponse(payload, id, kind);
            }
            case 18: {
                // TimeSegment(code, kind)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int code = 0;
                int kind = 0;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': code = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': kind = SafeParcelReader.readInt(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new SendMessageResponse(code, kind);
            }
            case 19: {
                // ResponseEvent(code)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int code = 0;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': code = SafeParcelReader.readInt(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new AddLocalCapabilityResponse(code);
            }
            case 20: {
                // EventBatch(kind, date, items)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int kind = 0;
                long date = 0;
                ArrayList items = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': kind = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': date = SafeParcelReader.readLong(parcel, tag); break;
                        case '\u0004': items = SafeParcelReader.createTypedList(parcel, tag, PackageStorageInfo.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new StorageInfoResponse(kind, date, items);
            }
            case 21: {
                // RichMediaInfo(moduleId, sectionLabel, header, title, detail, weight, value)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String moduleId = null;
                String sectionLabel = null;
                WebIconParcelable header = null;
                String title = null;
                String detail = null;
                Float weight = null;
                AppWearDetailsParcelable value = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': moduleId = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0002': sectionLabel = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0003': header = (WebIconParcelable) SafeParcelReader.createParcelable(parcel, tag, WebIconParcelable.CREATOR); break;
                        case '\u0004': title = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0005': detail = SafeParcelReader.createString(parcel, tag); break;
                        case '\u0006': {
                            int n = SafeParcelReader.readSize(parcel, tag);
                            if (n == 0) { weight = null; }
                            else { if (n != 4) throw new SafeParcelReader.ParseException("Expected size 4 got " + n, parcel); weight = Float.valueOf(parcel.readFloat()); }
                            break;
                        }
                        case '\u0007': value = (AppWearDetailsParcelable) SafeParcelReader.createParcelable(parcel, tag, AppWearDetailsParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new AppParcelable(moduleId, sectionLabel, header, title, detail, weight, value);
            }
            case 22: {
                // RichMediaGroup(id, items, header)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int id = 0;
                ArrayList items = null;
                WebIconParcelable header = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': id = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': items = SafeParcelReader.createTypedList(parcel, tag, AppParcelable.CREATOR); break;
                        case '\u0003': header = (WebIconParcelable) SafeParcelReader.createParcelable(parcel, tag, WebIconParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new AppListResponse(id, items, header);
            }
            case 23: {
                // ValueListParcel(items, flag)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList items = null;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': flag = SafeParcelReader.readBoolean(parcel, tag); break;
                        case '\u0002': items = SafeParcelReader.createStringList(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new AppWearDetailsParcelable(items, flag);
            }
            case 24: {
                // FlagParcel(id, flag)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int id = 0;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': id = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': flag = SafeParcelReader.readBoolean(parcel, tag); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new FlagParcel(id, flag);
            }
            case 25: {
                // Transport is read from its string form
                String name = parcel.readString();
                try { return Transport.fromString(name); } catch (Transport.UnsupportedTransportException e) { throw new RuntimeException(e); }
            }
            default: {
                // IntentFlagParcel(intent, flag)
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
