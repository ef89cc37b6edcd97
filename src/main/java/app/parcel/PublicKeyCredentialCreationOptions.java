/*
 * Holds the options for creating a credential and writes them as one safe-parcel object with ids 2
 * to 14. The entities, selection criteria, token binding, extensions and result receiver are
 * nested Parcelables. The challenge is raw bytes, two lists go in as typed lists, the timeout and
 * request id are boxed numbers, and three strings are plain fields. Each write passes false for
 * writeNull, so any null member is left out.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// The WebAuthn options to create a credential: relying party, user, challenge, parameters and the rest (ids 2 to 14).
public final class PublicKeyCredentialCreationOptions extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PublicKeyCredentialCreationOptions> CREATOR = new ParcelCreator(8);
    public final PublicKeyCredentialRpEntity rp;
    public final PublicKeyCredentialUserEntity user;
    public final byte[] challenge;
    /**
     * A raw ArrayList with no element type, so the compiler cannot check that its elements are
     * Parcelable, which writeTypedList requires.
     */
    public final ArrayList parameters;
    /**
     * Boxed, so a missing timeout is null and omitted, while 0.0 is written as a real value.
     */
    public final Double timeoutSeconds;
    public final ArrayList excludeList;
    public final AuthenticatorSelectionCriteria authenticatorSelection;
    /**
     * Boxed for the same reason: null leaves id 9 out, and any int including 0 is written.
     */
    public final Integer requestId;
    public final TokenBinding tokenBinding;
    public final String attestationConveyancePreference;
    public final AuthenticationExtensions authenticationExtensions;
    public final String jsonString;
    /**
     * ResultReceiver is itself Parcelable, so it is written at id 14 with writeParcelable like the
     * nested objects.
     */
    public final ResultReceiver resultReceiver;

    public PublicKeyCredentialCreationOptions(PublicKeyCredentialRpEntity rp, PublicKeyCredentialUserEntity user, byte[] challenge, ArrayList parameters, Double timeoutSeconds, ArrayList excludeList, AuthenticatorSelectionCriteria authenticatorSelection, Integer requestId, TokenBinding tokenBinding, String attestationConveyancePreference, AuthenticationExtensions authenticationExtensions, String jsonString, ResultReceiver resultReceiver) {
        this.rp = rp;
        this.user = user;
        this.challenge = challenge;
        this.parameters = parameters;
        this.timeoutSeconds = timeoutSeconds;
        this.excludeList = excludeList;
        this.authenticatorSelection = authenticatorSelection;
        this.requestId = requestId;
        this.tokenBinding = tokenBinding;
        this.attestationConveyancePreference = attestationConveyancePreference;
        this.authenticationExtensions = authenticationExtensions;
        this.jsonString = jsonString;
        this.resultReceiver = resultReceiver;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Id 1 is not used; fields begin at 2.
        SafeParcelWriter.writeParcelable(parcel, 2, this.rp, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.user, flags, false);
        SafeParcelWriter.writeByteArray(parcel, 4, this.challenge, false);
        // writeTypedList writes the list's size and then each element through that element's own
        // writeToParcel; a null list leaves id 5 out.
        SafeParcelWriter.writeTypedList(parcel, 5, this.parameters, false);
        // writeDoubleObject and writeIntegerObject take the boxed values directly, so a null is
        // handled by the writer instead of being unboxed here.
        SafeParcelWriter.writeDoubleObject(parcel, 6, this.timeoutSeconds, false);
        SafeParcelWriter.writeTypedList(parcel, 7, this.excludeList, false);
        SafeParcelWriter.writeParcelable(parcel, 8, this.authenticatorSelection, flags, false);
        SafeParcelWriter.writeIntegerObject(parcel, 9, this.requestId, false);
        SafeParcelWriter.writeParcelable(parcel, 10, this.tokenBinding, flags, false);
        SafeParcelWriter.writeString(parcel, 11, this.attestationConveyancePreference, false);
        SafeParcelWriter.writeParcelable(parcel, 12, this.authenticationExtensions, flags, false);
        SafeParcelWriter.writeString(parcel, 13, this.jsonString, false);
        // The receiver goes last, after the JSON string at id 13.
        SafeParcelWriter.writeParcelable(parcel, 14, this.resultReceiver, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
