package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type WidgetState: ParcelCreator dispatch tag 8; writeToParcel writes the field ids CREATOR reads.
public final class WidgetState extends AbstractSafeParcelable {
    public static final Parcelable.Creator<WidgetState> CREATOR = new ParcelCreator(8);
    public final HeaderInfo headerInfo;
    public final PayloadInfo payloadInfo2;
    public final byte[] bArr6;
    public final ArrayList arrayList;
    public final Double d;
    public final ArrayList arrayList2;
    public final FeatureSource featureSource;
    public final Integer num;
    public final ChannelBuilder channelBuilder;
    public final String str2;
    public final ScreenState screenState;
    public final String str3;
    public final ResultReceiver resultReceiver;

    public WidgetState(HeaderInfo headerInfo, PayloadInfo payloadInfo2, byte[] bArr6, ArrayList arrayList, Double d, ArrayList arrayList2, FeatureSource featureSource, Integer num, ChannelBuilder channelBuilder, String str2, ScreenState screenState, String str3, ResultReceiver resultReceiver) {
        this.headerInfo = headerInfo;
        this.payloadInfo2 = payloadInfo2;
        this.bArr6 = bArr6;
        this.arrayList = arrayList;
        this.d = d;
        this.arrayList2 = arrayList2;
        this.featureSource = featureSource;
        this.num = num;
        this.channelBuilder = channelBuilder;
        this.str2 = str2;
        this.screenState = screenState;
        this.str3 = str3;
        this.resultReceiver = resultReceiver;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 2, this.headerInfo, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.payloadInfo2, flags, false);
        SafeParcelWriter.writeByteArray(parcel, 4, this.bArr6, false);
        SafeParcelWriter.writeTypedList(parcel, 5, this.arrayList, false);
        SafeParcelWriter.writeDoubleObject(parcel, 6, this.d, false);
        SafeParcelWriter.writeTypedList(parcel, 7, this.arrayList2, false);
        SafeParcelWriter.writeParcelable(parcel, 8, this.featureSource, flags, false);
        SafeParcelWriter.writeIntegerObject(parcel, 9, this.num, false);
        SafeParcelWriter.writeParcelable(parcel, 10, this.channelBuilder, flags, false);
        SafeParcelWriter.writeString(parcel, 11, this.str2, false);
        SafeParcelWriter.writeParcelable(parcel, 12, this.screenState, flags, false);
        SafeParcelWriter.writeString(parcel, 13, this.str3, false);
        SafeParcelWriter.writeParcelable(parcel, 14, this.resultReceiver, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
