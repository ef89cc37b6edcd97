package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type PayloadInfo: ParcelCreator dispatch tag 14; writeToParcel writes the field ids CREATOR reads.
public final class PayloadInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PayloadInfo> CREATOR = new ParcelCreator(14);
    public final String str12;
    public final String str13;
    public final String str14;
    public final byte[] bArr9;

    public PayloadInfo(String str12, String str13, String str14, byte[] bArr9) {
        this.str12 = str12;
        this.str13 = str13;
        this.str14 = str14;
        this.bArr9 = bArr9;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 3, this.str12, false);
        SafeParcelWriter.writeString(parcel, 4, this.str13, false);
        SafeParcelWriter.writeString(parcel, 5, this.str14, false);
        SafeParcelWriter.writeByteArray(parcel, 2, this.bArr9, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
