package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ResultErrorHandler: ParcelCreator dispatch tag 26; writeToParcel writes the field ids CREATOR reads.
public final class AuthenticationExtensionsCredPropsOutputs extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthenticationExtensionsCredPropsOutputs> CREATOR = new ParcelCreator(26);
    public final boolean discoverableCredential;

    public AuthenticationExtensionsCredPropsOutputs(boolean z5) {
        this.discoverableCredential = z5;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.discoverableCredential);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
