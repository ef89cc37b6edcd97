package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type HeaderInfo: ParcelCreator dispatch tag 12; writeToParcel writes the field ids CREATOR reads.
public final class HeaderInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<HeaderInfo> CREATOR = new ParcelCreator(12);
    public final String str9;
    public final String str10;
    public final String str11;

    public HeaderInfo(String str9, String str10, String str11) {
        this.str9 = str9;
        this.str10 = str10;
        this.str11 = str11;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.str9, false);
        SafeParcelWriter.writeString(parcel, 3, this.str10, false);
        SafeParcelWriter.writeString(parcel, 4, this.str11, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
