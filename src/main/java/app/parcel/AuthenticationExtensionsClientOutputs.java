/*
 * Bundles the extension results returned with a credential and writes them as one safe-parcel
 * object: four nested Parcelables under ids 1 to 4, then a plain string under id 5, each left out
 * when null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The WebAuthn extension outputs of a credential: UVM entries, device public key, credProps, PRF, txAuthSimple.
public final class AuthenticationExtensionsClientOutputs extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthenticationExtensionsClientOutputs> CREATOR = new ParcelCreator(24);
    public final UvmEntries uvmEntries;
    public final AuthenticationExtensionsDevicePublicKeyOutputs devicePublicKey;
    public final AuthenticationExtensionsCredPropsOutputs credProps;
    public final AuthenticationExtensionsPrfOutputs prf;
    /**
     * A plain String rather than a Parcelable, so it is written with writeString instead of as a
     * nested object.
     */
    public final String txAuthSimple;

    public AuthenticationExtensionsClientOutputs(UvmEntries uvmEntries, AuthenticationExtensionsDevicePublicKeyOutputs devicePublicKey, AuthenticationExtensionsCredPropsOutputs credProps, AuthenticationExtensionsPrfOutputs prf, String txAuthSimple) {
        this.uvmEntries = uvmEntries;
        this.devicePublicKey = devicePublicKey;
        this.credProps = credProps;
        this.prf = prf;
        this.txAuthSimple = txAuthSimple;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Unlike AuthenticationExtensions, numbering here starts at 1; a null uvmEntries,
        // devicePublicKey, credProps or prf leaves that id absent.
        SafeParcelWriter.writeParcelable(parcel, 1, this.uvmEntries, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 2, this.devicePublicKey, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.credProps, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.prf, flags, false);
        // A null txAuthSimple is likewise omitted, because writeNull is false.
        SafeParcelWriter.writeString(parcel, 5, this.txAuthSimple, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
