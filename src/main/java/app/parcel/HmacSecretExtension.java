/*
 * Holds the hmac-secret extension input and writes it as a safe-parcel object that
 * AuthenticationExtensions nests under its id 13: three BlobValue fields flattened to byte arrays
 * at ids 1 to 3, then the protocol number at id 4.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import bytes.BlobValue;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The hmac-secret extension input: key agreement, encrypted salt, salt auth and PIN/UV auth protocol.
public final class HmacSecretExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<HmacSecretExtension> CREATOR = new ParcelCreator(6);
    /**
     * Each of the three BlobValue fields may be null; writeToParcel checks for that before calling
     * toByteArray.
     */
    public final BlobValue coseKeyAgreement;
    public final BlobValue saltEnc;
    public final BlobValue saltAuth;
    /**
     * A primitive int, so it is always written, 0 included.
     */
    public final int pinUvAuthProtocol;

    public HmacSecretExtension(BlobValue coseKeyAgreement, BlobValue saltEnc, BlobValue saltAuth, int pinUvAuthProtocol) {
        this.coseKeyAgreement = coseKeyAgreement;
        this.saltEnc = saltEnc;
        this.saltAuth = saltAuth;
        this.pinUvAuthProtocol = pinUvAuthProtocol;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // A null blob becomes a null array and its id is left out of the parcel; the writes follow
        // the ids in ascending order.
        SafeParcelWriter.writeByteArray(parcel, 1, this.coseKeyAgreement == null ? null : this.coseKeyAgreement.toByteArray(), false);
        SafeParcelWriter.writeByteArray(parcel, 2, this.saltEnc == null ? null : this.saltEnc.toByteArray(), false);
        SafeParcelWriter.writeByteArray(parcel, 3, this.saltAuth == null ? null : this.saltAuth.toByteArray(), false);
        SafeParcelWriter.writeInt(parcel, 4, this.pinUvAuthProtocol);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
