package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type Metrics: ParcelCreator dispatch tag 23; writeToParcel writes the field ids CREATOR reads.
public final class Metrics extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Metrics> CREATOR = new ParcelCreator(23);
    public final int i4;
    public final short s;
    public final short s2;

    public Metrics(int i4, short s, short s2) {
        this.i4 = i4;
        this.s = s;
        this.s2 = s2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.i4);
        SafeParcelWriter.writeShort(parcel, 2, this.s);
        SafeParcelWriter.writeShort(parcel, 3, this.s2);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
