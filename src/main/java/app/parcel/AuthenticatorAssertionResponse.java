/*
 * Holds the byte arrays an authenticator returns for an assertion and writes each one unchanged
 * into a safe-parcel object under ids 2 to 6, leaving out any that are null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The authenticator's assertion response: key handle, client data JSON, authenticator data, signature, user handle.
public final class AuthenticatorAssertionResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthenticatorAssertionResponse> CREATOR = new ParcelCreator(-1);
    /**
     * The arrays are kept by reference, so changing one after construction changes what a later
     * writeToParcel sends.
     */
    public final byte[] keyHandle;
    public final byte[] clientDataJson;
    public final byte[] authenticatorData;
    public final byte[] signature;
    public final byte[] userHandle;

    public AuthenticatorAssertionResponse(byte[] keyHandle, byte[] clientDataJson, byte[] authenticatorData, byte[] signature, byte[] userHandle) {
        this.keyHandle = keyHandle;
        this.clientDataJson = clientDataJson;
        this.authenticatorData = authenticatorData;
        this.signature = signature;
        this.userHandle = userHandle;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Id 1 is never written; the key handle comes first at 2. An empty userHandle is still
        // sent as a zero-length field, while a null one is omitted.
        SafeParcelWriter.writeByteArray(parcel, 2, this.keyHandle, false);
        SafeParcelWriter.writeByteArray(parcel, 3, this.clientDataJson, false);
        SafeParcelWriter.writeByteArray(parcel, 4, this.authenticatorData, false);
        SafeParcelWriter.writeByteArray(parcel, 5, this.signature, false);
        SafeParcelWriter.writeByteArray(parcel, 6, this.userHandle, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
