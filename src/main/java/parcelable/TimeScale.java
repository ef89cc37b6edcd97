package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type TimeScale: ParcelableCreator dispatch tag 15; writeToParcel writes the field ids CREATOR reads.
public final class TimeScale extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TimeScale> CREATOR = new ParcelableCreator(15);
    public final int carriageCode;
    public final PayloadItem payloadItem;

    public TimeScale(int carriageCode, PayloadItem payloadItem) {
        this.carriageCode = carriageCode;
        this.payloadItem = payloadItem;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.carriageCode);
        SafeParcelWriter.writeParcelable(parcel, 3, this.payloadItem, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
