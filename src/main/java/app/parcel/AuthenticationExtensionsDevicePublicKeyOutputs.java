package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import bytes.BlobValue;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type FeedMarker: ParcelCreator dispatch tag 27; writeToParcel writes the field ids CREATOR reads.
public final class AuthenticationExtensionsDevicePublicKeyOutputs extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthenticationExtensionsDevicePublicKeyOutputs> CREATOR = new ParcelCreator(27);
    public final BlobValue authenticatorOutput;
    public final BlobValue signature;

    public AuthenticationExtensionsDevicePublicKeyOutputs(BlobValue bArr10, BlobValue bArr11) {
        this.authenticatorOutput = bArr10;
        this.signature = bArr11;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeByteArray(parcel, 1, this.authenticatorOutput == null ? null : this.authenticatorOutput.toByteArray(), false);
        SafeParcelWriter.writeByteArray(parcel, 2, this.signature == null ? null : this.signature.toByteArray(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
