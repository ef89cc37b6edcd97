/*
 * Writes one boolean as field 1 of a safe-parcel object, which AuthenticationExtensions nests
 * under its id 7.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Google's extension input that asks for silent verification.
public final class GoogleSilentVerificationExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GoogleSilentVerificationExtension> CREATOR = new ParcelCreator(3);
    /**
     * Always present in the parcel; both false and true are written as values.
     */
    public final boolean silentVerification;

    public GoogleSilentVerificationExtension(boolean silentVerification) {
        this.silentVerification = silentVerification;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // The field sits between the header calls, so its size is counted in the object's recorded
        // length.
        SafeParcelWriter.writeBoolean(parcel, 1, this.silentVerification);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
