package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ScreenState: ParcelCreator dispatch tag 25; writeToParcel writes the field ids CREATOR reads.
public final class AuthenticationExtensions extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthenticationExtensions> CREATOR = new ParcelCreator(25);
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

    public AuthenticationExtensions(FidoAppIdExtension headerState, CableAuthenticationExtension clockState, UserVerificationMethodExtension decodeTask, GoogleMultiAssertionExtension flagState2, GoogleSessionIdExtension durationState2, GoogleSilentVerificationExtension clockBridge2, DevicePublicKeyExtension focusState, GoogleTunnelServerIdExtension smallRenderer2, GoogleThirdPartyPaymentExtension toggleState2, PrfExtension widgetUpdater2, SimpleTransactionAuthorizationExtension timeScale2, HmacSecretExtension twinBlockRenderer2) {
        this.fidoAppIdExtension = headerState;
        this.cableAuthenticationExtension = clockState;
        this.userVerificationMethodExtension = decodeTask;
        this.googleMultiAssertionExtension = flagState2;
        this.googleSessionIdExtension = durationState2;
        this.googleSilentVerificationExtension = clockBridge2;
        this.devicePublicKeyExtension = focusState;
        this.googleTunnelServerIdExtension = smallRenderer2;
        this.googleThirdPartyPaymentExtension = toggleState2;
        this.prfExtension = widgetUpdater2;
        this.simpleTransactionAuthorizationExtension = timeScale2;
        this.hmacSecretExtension = twinBlockRenderer2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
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
