/*
 * Parcels one boolean, uvm, as field 1 of a SafeParcelable object.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The user verification method (uvm) extension input: whether UVM entries are asked for.
public final class UserVerificationMethodExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UserVerificationMethodExtension> CREATOR = new ParcelCreator(20);
    public final boolean uvm;

    public UserVerificationMethodExtension(boolean uvm) {
        this.uvm = uvm;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // A primitive boolean cannot be null, so this field is always written, unlike the
        // omittable string fields.
        SafeParcelWriter.writeBoolean(parcel, 1, this.uvm);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
