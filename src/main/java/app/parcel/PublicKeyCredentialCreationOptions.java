package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type WidgetState: ParcelCreator dispatch tag 8; writeToParcel writes the field ids CREATOR reads.
public final class PublicKeyCredentialCreationOptions extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PublicKeyCredentialCreationOptions> CREATOR = new ParcelCreator(8);
    public final PublicKeyCredentialRpEntity rp;
    public final PublicKeyCredentialUserEntity user;
    public final byte[] challenge;
    public final ArrayList parameters;
    public final Double timeoutSeconds;
    public final ArrayList excludeList;
    public final AuthenticatorSelectionCriteria authenticatorSelection;
    public final Integer requestId;
    public final TokenBinding tokenBinding;
    public final String attestationConveyancePreference;
    public final AuthenticationExtensions authenticationExtensions;
    public final String jsonString;
    public final ResultReceiver resultReceiver;

    public PublicKeyCredentialCreationOptions(PublicKeyCredentialRpEntity headerInfo, PublicKeyCredentialUserEntity payloadInfo2, byte[] bArr6, ArrayList arrayList, Double d, ArrayList arrayList2, AuthenticatorSelectionCriteria featureSource, Integer num, TokenBinding channelBuilder, String str2, AuthenticationExtensions screenState, String str3, ResultReceiver resultReceiver) {
        this.rp = headerInfo;
        this.user = payloadInfo2;
        this.challenge = bArr6;
        this.parameters = arrayList;
        this.timeoutSeconds = d;
        this.excludeList = arrayList2;
        this.authenticatorSelection = featureSource;
        this.requestId = num;
        this.tokenBinding = channelBuilder;
        this.attestationConveyancePreference = str2;
        this.authenticationExtensions = screenState;
        this.jsonString = str3;
        this.resultReceiver = resultReceiver;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 2, this.rp, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.user, flags, false);
        SafeParcelWriter.writeByteArray(parcel, 4, this.challenge, false);
        SafeParcelWriter.writeTypedList(parcel, 5, this.parameters, false);
        SafeParcelWriter.writeDoubleObject(parcel, 6, this.timeoutSeconds, false);
        SafeParcelWriter.writeTypedList(parcel, 7, this.excludeList, false);
        SafeParcelWriter.writeParcelable(parcel, 8, this.authenticatorSelection, flags, false);
        SafeParcelWriter.writeIntegerObject(parcel, 9, this.requestId, false);
        SafeParcelWriter.writeParcelable(parcel, 10, this.tokenBinding, flags, false);
        SafeParcelWriter.writeString(parcel, 11, this.attestationConveyancePreference, false);
        SafeParcelWriter.writeParcelable(parcel, 12, this.authenticationExtensions, flags, false);
        SafeParcelWriter.writeString(parcel, 13, this.jsonString, false);
        SafeParcelWriter.writeParcelable(parcel, 14, this.resultReceiver, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
