/*
 * Holds the twelve extension inputs of a WebAuthn request and writes them into an Android Parcel
 * in the safe-parcel layout of the Play services library. The constructor stores each argument as
 * given. writeToParcel emits each non-null member as its own nested Parcelable under a fixed field
 * id, all framed by one object header. FidoAppIdExtension, CableAuthenticationExtension and
 * DevicePublicKeyExtension write themselves through NestedCreator as a single payload field, while
 * the other members write their own typed fields, so the bytes under each id depend on that
 * member's own writeToParcel.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The WebAuthn extension inputs of a request, one parcelled field each (ids 2 to 13).
public final class AuthenticationExtensions extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthenticationExtensions> CREATOR = new ParcelCreator(25);
    /**
     * Every member may be null, and null means that extension is absent; writeToParcel then leaves
     * the field out of the parcel rather than writing a null marker, because each write passes
     * false for writeNull.
     */
    public final FidoAppIdExtension fidoAppIdExtension;
    public final CableAuthenticationExtension cableAuthenticationExtension;
    public final UserVerificationMethodExtension userVerificationMethodExtension;
    public final GoogleMultiAssertionExtension googleMultiAssertionExtension;
    public final GoogleSessionIdExtension googleSessionIdExtension;
    public final GoogleSilentVerificationExtension googleSilentVerificationExtension;
    public final DevicePublicKeyExtension devicePublicKeyExtension;
    public final GoogleTunnelServerIdExtension googleTunnelServerIdExtension;
    public final GoogleThirdPartyPaymentExtension googleThirdPartyPaymentExtension;
    public final PrfExtension prfExtension;
    public final SimpleTransactionAuthorizationExtension simpleTransactionAuthorizationExtension;
    public final HmacSecretExtension hmacSecretExtension;

    /**
     * Arguments are stored without checks, so any mix of present and absent extensions is
     * accepted.
     */
    public AuthenticationExtensions(FidoAppIdExtension fidoAppIdExtension, CableAuthenticationExtension cableAuthenticationExtension, UserVerificationMethodExtension userVerificationMethodExtension, GoogleMultiAssertionExtension googleMultiAssertionExtension, GoogleSessionIdExtension googleSessionIdExtension, GoogleSilentVerificationExtension googleSilentVerificationExtension, DevicePublicKeyExtension devicePublicKeyExtension, GoogleTunnelServerIdExtension googleTunnelServerIdExtension, GoogleThirdPartyPaymentExtension googleThirdPartyPaymentExtension, PrfExtension prfExtension, SimpleTransactionAuthorizationExtension simpleTransactionAuthorizationExtension, HmacSecretExtension hmacSecretExtension) {
        this.fidoAppIdExtension = fidoAppIdExtension;
        this.cableAuthenticationExtension = cableAuthenticationExtension;
        this.userVerificationMethodExtension = userVerificationMethodExtension;
        this.googleMultiAssertionExtension = googleMultiAssertionExtension;
        this.googleSessionIdExtension = googleSessionIdExtension;
        this.googleSilentVerificationExtension = googleSilentVerificationExtension;
        this.devicePublicKeyExtension = devicePublicKeyExtension;
        this.googleTunnelServerIdExtension = googleTunnelServerIdExtension;
        this.googleThirdPartyPaymentExtension = googleThirdPartyPaymentExtension;
        this.prfExtension = prfExtension;
        this.simpleTransactionAuthorizationExtension = simpleTransactionAuthorizationExtension;
        this.hmacSecretExtension = hmacSecretExtension;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader writes a placeholder header and returns its position;
        // finishObjectHeader later goes back and fills in the total size, so every field write
        // must happen between the two calls or a reader will misjudge where the object ends.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // A reader matches fields by these ids, so they are the wire contract: renumbering the app
        // id extension from 2 to 1, for example, would make an existing reader see it as a
        // different field. Id 1 is not written by this class.
        SafeParcelWriter.writeParcelable(parcel, 2, this.fidoAppIdExtension, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.cableAuthenticationExtension, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.userVerificationMethodExtension, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 5, this.googleMultiAssertionExtension, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 6, this.googleSessionIdExtension, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 7, this.googleSilentVerificationExtension, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 8, this.devicePublicKeyExtension, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 9, this.googleTunnelServerIdExtension, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 10, this.googleThirdPartyPaymentExtension, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 11, this.prfExtension, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 12, this.simpleTransactionAuthorizationExtension, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 13, this.hmacSecretExtension, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
