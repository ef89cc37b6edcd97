package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ClockBridge: ParcelCreator dispatch tag 3; writeToParcel writes the field ids CREATOR reads.
public final class GoogleSilentVerificationExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GoogleSilentVerificationExtension> CREATOR = new ParcelCreator(3);
    public final boolean silentVerification;

    public GoogleSilentVerificationExtension(boolean z2) {
        this.silentVerification = z2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.silentVerification);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
