package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type WidgetUpdater: ParcelCreator dispatch tag 7; writeToParcel writes the field ids CREATOR reads.
public final class WidgetUpdater extends AbstractSafeParcelable {
    public static final Parcelable.Creator<WidgetUpdater> CREATOR = new ParcelCreator(7);
    public final byte[][] bArr4;

    public WidgetUpdater(byte[][] bArr4) {
        this.bArr4 = bArr4;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeByteArrayArray(parcel, 1, this.bArr4, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
