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
                PayloadItem payloadItem = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': code = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': payloadItem = (PayloadItem) SafeParcelReader.createParcelable(parcel, tag, PayloadItem.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new EnvelopeParcel(code, payloadItem);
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
                FeatureSource featureSource = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0001': id = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0002': featureSource = (FeatureSource) SafeParcelReader.createParcelable(parcel, tag, FeatureSource.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ServiceInfo2(id, featureSource);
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
                        case '\u0002': featureSources = SafeParcelReader.createTypedList(parcel, tag, FeatureSource.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new SessionInfo(id, featureSources);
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
                return new DataChangeEvent(id, fd);
            }
            case 5: {
                // MessageEvent(id, clockBridge)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int id = 0;
                ClockBridge clockBridge = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': id = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': clockBridge = (ClockBridge) SafeParcelReader.createParcelable(parcel, tag, ClockBridge.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new MessageEvent(id, clockBridge);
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
                return new DataRequest(id, str);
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
                return new ServiceEvent(id, items);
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
                return new ClockBridge(id, title, subtitle, processTag);
            }
            case 12: {
                // SmallRenderer(kind, renderDetails)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int kind = 0;
                ChannelInfo renderDetails = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': kind = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': renderDetails = (ChannelInfo) SafeParcelReader.createParcelable(parcel, tag, ChannelInfo.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new SmallRenderer(kind, renderDetails);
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
                return new TwinBlockRenderer(module, year, date);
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
                return new WidgetUpdater(kind, text);
            }
            case 15: {
                // TimeScale(carriageCode, payloadItem)
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int carriageCode = 0;
                PayloadItem payloadItem = null;
                while (parcel.dataPosition() < end) {
                    int tag = parcel.readInt();
                    switch ((char) tag) {
                        case '\u0002': carriageCode = SafeParcelReader.readInt(parcel, tag); break;
                        case '\u0003': payloadItem = (PayloadItem) SafeParcelReader.createParcelable(parcel, tag, PayloadItem.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new TimeScale(carriageCode, payloadItem);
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
                return new TwinRowRenderer(code);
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
                return new FeedMarker(payload, id, kind);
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
                return new TimeSegment(code, kind);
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
                return new ResponseEvent(code);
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
                        case '\u0004': items = SafeParcelReader.createTypedList(parcel, tag, TwinBlockRenderer.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new EventBatch(kind, date, items);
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
                ValueListParcel value = null;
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
                        case '\u0007': value = (ValueListParcel) SafeParcelReader.createParcelable(parcel, tag, ValueListParcel.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new RichMediaInfo(moduleId, sectionLabel, header, title, detail, weight, value);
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
                        case '\u0002': items = SafeParcelReader.createTypedList(parcel, tag, RichMediaInfo.CREATOR); break;
                        case '\u0003': header = (WebIconParcelable) SafeParcelReader.createParcelable(parcel, tag, WebIconParcelable.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(parcel, tag); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new RichMediaGroup(id, items, header);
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
                return new ValueListParcel(items, flag);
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
            case 0: return new EnvelopeParcel[length];
            case 1: return new IntStringParcelable[length];
            case 2: return new ServiceInfo2[length];
            case 3: return new SessionInfo[length];
            case 4: return new DataChangeEvent[length];
            case 5: return new MessageEvent[length];
            case 6: return new DataRequest[length];
            case 7: return new SessionEvent[length];
            case 8: return new FileEvent[length];
            case 9: return new ServiceEvent[length];
            case 10: return new WebIconParcelable[length];
            case 11: return new ClockBridge[length];
            case 12: return new SmallRenderer[length];
            case 13: return new TwinBlockRenderer[length];
            case 14: return new WidgetUpdater[length];
            case 15: return new TimeScale[length];
            case 16: return new TwinRowRenderer[length];
            case 17: return new FeedMarker[length];
            case 18: return new TimeSegment[length];
            case 19: return new ResponseEvent[length];
            case 20: return new EventBatch[length];
            case 21: return new RichMediaInfo[length];
            case 22: return new RichMediaGroup[length];
            case 23: return new ValueListParcel[length];
            case 24: return new FlagParcel[length];
            case 25: return new Transport[length];
            default: return new IntentFlagParcel[length];
        }
    }
}
