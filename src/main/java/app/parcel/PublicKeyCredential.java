/*
 * Holds a credential returned by an authenticator and writes it as one safe-parcel object with ids
 * 1 to 8. The strings and the raw id go in as plain fields. The three response slots and the
 * extension outputs go in as nested Parcelables that write their own objects, and the attestation
 * and error responses do so through NestedCreator's single payload. Any null field is left out.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// A WebAuthn public key credential: id, type, raw id, the authenticator response and the extension outputs.
public final class PublicKeyCredential extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PublicKeyCredential> CREATOR = new ParcelCreator(9);
    public final String id;
    public final String type;
    public final byte[] rawId;
    /**
     * Three response slots sit side by side; the class does not require any particular one to be
     * set, and each null slot is omitted from the parcel.
     */
    public final AuthenticatorAttestationResponse attestationResponse;
    public final AuthenticatorAssertionResponse assertionResponse;
    public final AuthenticatorErrorResponse errorResponse;
    public final AuthenticationExtensionsClientOutputs clientExtensionResults;
    public final String authenticatorAttachment;

    public PublicKeyCredential(String id, String type, byte[] rawId, AuthenticatorAttestationResponse attestationResponse, AuthenticatorAssertionResponse assertionResponse, AuthenticatorErrorResponse errorResponse, AuthenticationExtensionsClientOutputs clientExtensionResults, String authenticatorAttachment) {
        this.id = id;
        this.type = type;
        this.rawId = rawId;
        this.attestationResponse = attestationResponse;
        this.assertionResponse = assertionResponse;
        this.errorResponse = errorResponse;
        this.clientExtensionResults = clientExtensionResults;
        this.authenticatorAttachment = authenticatorAttachment;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Numbering starts at 1 here, unlike the creation options and descriptor, whose fields
        // start at 2.
        SafeParcelWriter.writeString(parcel, 1, this.id, false);
        SafeParcelWriter.writeString(parcel, 2, this.type, false);
        SafeParcelWriter.writeByteArray(parcel, 3, this.rawId, false);
        // writeParcelable opens a field for id 4 and calls the response's own writeToParcel inside
        // it, so the payload object from NestedCreator.write is embedded here.
        SafeParcelWriter.writeParcelable(parcel, 4, this.attestationResponse, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 5, this.assertionResponse, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 6, this.errorResponse, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 7, this.clientExtensionResults, flags, false);
        // The last field; a null attachment is omitted like the others.
        SafeParcelWriter.writeString(parcel, 8, this.authenticatorAttachment, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
