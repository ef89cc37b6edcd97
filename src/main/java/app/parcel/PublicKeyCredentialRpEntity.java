/*
 * Parcels the relying party's id, name and icon strings as field ids 2, 3 and 4 of one
 * SafeParcelable object; any of them that is null is left out.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The WebAuthn relying party of the creation options: id, name, icon.
public final class PublicKeyCredentialRpEntity extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PublicKeyCredentialRpEntity> CREATOR = new ParcelCreator(12);
    public final String id;
    public final String name;
    public final String icon;

    public PublicKeyCredentialRpEntity(String id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns where the header starts, and finishObjectHeader goes back
        // there to fill in the object's length, so every field must be written between the two
        // calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.id, false);
        SafeParcelWriter.writeString(parcel, 3, this.name, false);
        SafeParcelWriter.writeString(parcel, 4, this.icon, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
