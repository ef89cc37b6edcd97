package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import bytes.BlobValue;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type TimeSegment: ParcelCreator dispatch tag 28; writeToParcel writes the field ids CREATOR reads.
public final class AuthenticationExtensionsPrfOutputs extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthenticationExtensionsPrfOutputs> CREATOR = new ParcelCreator(28);
    public final boolean enabled;
    public final BlobValue results;

    public AuthenticationExtensionsPrfOutputs(boolean z6, BlobValue bArr12) {
        this.enabled = z6;
        this.results = bArr12;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.enabled);
        SafeParcelWriter.writeByteArray(parcel, 2, this.results == null ? null : this.results.toByteArray(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
