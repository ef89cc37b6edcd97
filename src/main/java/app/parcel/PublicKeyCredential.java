package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ActionPayload: ParcelCreator dispatch tag 9; writeToParcel writes the field ids CREATOR reads.
public final class PublicKeyCredential extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PublicKeyCredential> CREATOR = new ParcelCreator(9);
    public final String id;
    public final String type;
    public final byte[] rawId;
    public final AuthenticatorAttestationResponse attestationResponse;
    public final AuthenticatorAssertionResponse assertionResponse;
    public final AuthenticatorErrorResponse errorResponse;
    public final AuthenticationExtensionsClientOutputs clientExtensionResults;
    public final String authenticatorAttachment;

    public PublicKeyCredential(String str4, String str5, byte[] bArr7, AuthenticatorAttestationResponse actionTarget, AuthenticatorAssertionResponse byteBlobs2, AuthenticatorErrorResponse actionExtras, AuthenticationExtensionsClientOutputs jsReplyProxy, String str6) {
        this.id = str4;
        this.type = str5;
        this.rawId = bArr7;
        this.attestationResponse = actionTarget;
        this.assertionResponse = byteBlobs2;
        this.errorResponse = actionExtras;
        this.clientExtensionResults = jsReplyProxy;
        this.authenticatorAttachment = str6;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.id, false);
        SafeParcelWriter.writeString(parcel, 2, this.type, false);
        SafeParcelWriter.writeByteArray(parcel, 3, this.rawId, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.attestationResponse, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 5, this.assertionResponse, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 6, this.errorResponse, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 7, this.clientExtensionResults, flags, false);
        SafeParcelWriter.writeString(parcel, 8, this.authenticatorAttachment, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
