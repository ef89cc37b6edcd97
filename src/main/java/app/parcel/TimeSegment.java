package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import bytes.BlobValue;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type TimeSegment: ParcelCreator dispatch tag 28; writeToParcel writes the field ids CREATOR reads.
public final class TimeSegment extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TimeSegment> CREATOR = new ParcelCreator(28);
    public final boolean z6;
    public final BlobValue bArr12;

    public TimeSegment(boolean z6, BlobValue bArr12) {
        this.z6 = z6;
        this.bArr12 = bArr12;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.z6);
        SafeParcelWriter.writeByteArray(parcel, 2, this.bArr12 == null ? null : this.bArr12.toByteArray(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
