package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.VariantParcelCreator;

// Parcelable model type CapabilityInfo2: VariantParcelCreator dispatch tag 8; writeToParcel writes the field ids CREATOR reads.
public final class CapabilityInfo2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CapabilityInfo2> CREATOR = new VariantParcelCreator(8);
    public final int capability2Int;

    public CapabilityInfo2(int capability2Int) {
        this.capability2Int = capability2Int;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.capability2Int);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
