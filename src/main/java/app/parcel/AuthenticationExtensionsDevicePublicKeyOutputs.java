/*
 * Carries the device public key extension output as two BlobValue containers and flattens each to
 * a byte array when writing, so the parcel holds raw bytes under ids 1 and 2 rather than BlobValue
 * objects.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import bytes.BlobValue;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The device public key extension output: the authenticator output and its signature.
public final class AuthenticationExtensionsDevicePublicKeyOutputs extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthenticationExtensionsDevicePublicKeyOutputs> CREATOR = new ParcelCreator(27);
    /**
     * Either BlobValue may be null; the null checks in writeToParcel avoid calling toByteArray on
     * a missing value.
     */
    public final BlobValue authenticatorOutput;
    public final BlobValue signature;

    public AuthenticationExtensionsDevicePublicKeyOutputs(BlobValue authenticatorOutput, BlobValue signature) {
        this.authenticatorOutput = authenticatorOutput;
        this.signature = signature;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // A null blob maps to a null array, which writeByteArray omits because writeNull is false;
        // a non-null blob is written with whatever bytes its toByteArray returns.
        SafeParcelWriter.writeByteArray(parcel, 1, this.authenticatorOutput == null ? null : this.authenticatorOutput.toByteArray(), false);
        SafeParcelWriter.writeByteArray(parcel, 2, this.signature == null ? null : this.signature.toByteArray(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
