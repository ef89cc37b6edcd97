/*
 * Parcels one user verification entry as fields 1 to 3 of a SafeParcelable object: the method as
 * an int, and the key and matcher protection types as shorts. UvmEntries lists entries of this
 * type.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// One UVM entry: the user verification method and the key and matcher protection types.
public final class UvmEntry extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UvmEntry> CREATOR = new ParcelCreator(23);
    public final int userVerificationMethod;
    public final short keyProtectionType;
    public final short matcherProtectionType;

    public UvmEntry(int userVerificationMethod, short keyProtectionType, short matcherProtectionType) {
        this.userVerificationMethod = userVerificationMethod;
        this.keyProtectionType = keyProtectionType;
        this.matcherProtectionType = matcherProtectionType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.userVerificationMethod);
        // writeShort stores the short in a full int slot of the parcel; all three fields are
        // primitives, so none of them is ever left out.
        SafeParcelWriter.writeShort(parcel, 2, this.keyProtectionType);
        SafeParcelWriter.writeShort(parcel, 3, this.matcherProtectionType);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
