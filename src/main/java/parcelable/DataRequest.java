package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type DataRequest: ParcelableCreator dispatch tag 6; writeToParcel writes the field ids CREATOR reads.
public final class DataRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataRequest> CREATOR = new ParcelableCreator(6);
    public final int id;
    public final String str;

    public DataRequest(int id, String str) {
        this.id = id;
        this.str = str;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.id);
        SafeParcelWriter.writeString(parcel, 3, this.str, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
