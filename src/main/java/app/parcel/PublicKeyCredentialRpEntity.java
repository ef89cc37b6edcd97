package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type HeaderInfo: ParcelCreator dispatch tag 12; writeToParcel writes the field ids CREATOR reads.
public final class PublicKeyCredentialRpEntity extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PublicKeyCredentialRpEntity> CREATOR = new ParcelCreator(12);
    public final String id;
    public final String name;
    public final String icon;

    public PublicKeyCredentialRpEntity(String str9, String str10, String str11) {
        this.id = str9;
        this.name = str10;
        this.icon = str11;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.id, false);
        SafeParcelWriter.writeString(parcel, 3, this.name, false);
        SafeParcelWriter.writeString(parcel, 4, this.icon, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
