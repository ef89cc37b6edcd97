package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ByteBlobs: ParcelCreator default kind; writeToParcel writes the field ids CREATOR reads.
public final class AuthenticatorAssertionResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthenticatorAssertionResponse> CREATOR = new ParcelCreator(-1);
    public final byte[] keyHandle;
    public final byte[] clientDataJson;
    public final byte[] authenticatorData;
    public final byte[] signature;
    public final byte[] userHandle;

    public AuthenticatorAssertionResponse(byte[] bArr13, byte[] bArr14, byte[] bArr15, byte[] bArr16, byte[] bArr17) {
        this.keyHandle = bArr13;
        this.clientDataJson = bArr14;
        this.authenticatorData = bArr15;
        this.signature = bArr16;
        this.userHandle = bArr17;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeByteArray(parcel, 2, this.keyHandle, false);
        SafeParcelWriter.writeByteArray(parcel, 3, this.clientDataJson, false);
        SafeParcelWriter.writeByteArray(parcel, 4, this.authenticatorData, false);
        SafeParcelWriter.writeByteArray(parcel, 5, this.signature, false);
        SafeParcelWriter.writeByteArray(parcel, 6, this.userHandle, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
