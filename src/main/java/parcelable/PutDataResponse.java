package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type TimeScale: ParcelableCreator dispatch tag 15; writeToParcel writes the field ids CREATOR reads.
public final class PutDataResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PutDataResponse> CREATOR = new ParcelableCreator(15);
    public final int statusCode;
    public final DataItemParcelable dataItem;

    public PutDataResponse(int carriageCode, DataItemParcelable payloadItem) {
        this.statusCode = carriageCode;
        this.dataItem = payloadItem;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.writeParcelable(parcel, 3, this.dataItem, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
