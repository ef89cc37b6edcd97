package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type PayloadInfo: ParcelCreator dispatch tag 14; writeToParcel writes the field ids CREATOR reads.
public final class PublicKeyCredentialUserEntity extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PublicKeyCredentialUserEntity> CREATOR = new ParcelCreator(14);
    public final String name;
    public final String icon;
    public final String displayName;
    public final byte[] id;

    public PublicKeyCredentialUserEntity(String str12, String str13, String str14, byte[] bArr9) {
        this.name = str12;
        this.icon = str13;
        this.displayName = str14;
        this.id = bArr9;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 3, this.name, false);
        SafeParcelWriter.writeString(parcel, 4, this.icon, false);
        SafeParcelWriter.writeString(parcel, 5, this.displayName, false);
        SafeParcelWriter.writeByteArray(parcel, 2, this.id, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
