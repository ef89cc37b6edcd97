/*
 * Parcels the user's name, icon, display name and byte-array id as fields 2 to 5 of one
 * SafeParcelable object.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The WebAuthn user entity of the creation options: id, name, icon, display name.
public final class PublicKeyCredentialUserEntity extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PublicKeyCredentialUserEntity> CREATOR = new ParcelCreator(14);
    public final String name;
    public final String icon;
    public final String displayName;
    /**
     * The constructor stores the given array reference itself, so changes made to that array later
     * show up when the object is parcelled.
     */
    public final byte[] id;

    public PublicKeyCredentialUserEntity(String name, String icon, String displayName, byte[] id) {
        this.name = name;
        this.icon = icon;
        this.displayName = displayName;
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 3, this.name, false);
        SafeParcelWriter.writeString(parcel, 4, this.icon, false);
        SafeParcelWriter.writeString(parcel, 5, this.displayName, false);
        // The id is written last but carries field id 2; each field is tagged with its id, so
        // readers match it by id and not by position.
        SafeParcelWriter.writeByteArray(parcel, 2, this.id, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
