package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type TwinBlockRenderer: ParcelableCreator dispatch tag 13; writeToParcel writes the field ids CREATOR reads.
public final class TwinBlockRenderer extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TwinBlockRenderer> CREATOR = new ParcelableCreator(13);
    public final String module;
    public final String year;
    public final long date;

    public TwinBlockRenderer(String module, String year, long date) {
        this.module = module;
        this.year = year;
        this.date = date;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.module, false);
        SafeParcelWriter.writeString(parcel, 3, this.year, false);
        SafeParcelWriter.writeLong(parcel, 4, this.date);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
