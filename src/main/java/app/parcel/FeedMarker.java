package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import bytes.BlobValue;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type FeedMarker: ParcelCreator dispatch tag 27; writeToParcel writes the field ids CREATOR reads.
public final class FeedMarker extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FeedMarker> CREATOR = new ParcelCreator(27);
    public final BlobValue bArr10;
    public final BlobValue bArr11;

    public FeedMarker(BlobValue bArr10, BlobValue bArr11) {
        this.bArr10 = bArr10;
        this.bArr11 = bArr11;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeByteArray(parcel, 1, this.bArr10 == null ? null : this.bArr10.toByteArray(), false);
        SafeParcelWriter.writeByteArray(parcel, 2, this.bArr11 == null ? null : this.bArr11.toByteArray(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
