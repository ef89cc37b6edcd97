/*
 * Parcels a credential type and algorithm id as one SafeParcelable object, so a reader can find
 * each field by its field id.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// A WebAuthn credential parameter: the credential type and its algorithm.
public final class PublicKeyCredentialParameters extends AbstractSafeParcelable {
    /**
     * Android rebuilds a Parcelable through its public static CREATOR field, which it looks up by
     * that name.
     */
    public static final Parcelable.Creator<PublicKeyCredentialParameters> CREATOR = new ParcelCreator(11);
    public final String type;
    public final Integer algorithm;

    public PublicKeyCredentialParameters(String type, Integer algorithm) {
        this.type = type;
        this.algorithm = algorithm;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.type, false);
        // With writeNull false, a null algorithm is left out of the parcel instead of being
        // written as an empty field.
        SafeParcelWriter.writeIntegerObject(parcel, 3, this.algorithm, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
