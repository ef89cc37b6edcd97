/*
 * Wraps the single credProps result, a discoverable-credential flag, and writes it as a one-field
 * safe-parcel object.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The credProps extension output: whether the credential is discoverable.
public final class AuthenticationExtensionsCredPropsOutputs extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthenticationExtensionsCredPropsOutputs> CREATOR = new ParcelCreator(26);
    /**
     * A primitive, so it is always present in the parcel: false is written as a real value, not
     * left out the way a null object field would be.
     */
    public final boolean discoverableCredential;

    public AuthenticationExtensionsCredPropsOutputs(boolean discoverableCredential) {
        this.discoverableCredential = discoverableCredential;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // writeBoolean stores the flag as an int after the id 1 field header.
        SafeParcelWriter.writeBoolean(parcel, 1, this.discoverableCredential);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
