package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type TwinRowRenderer: ParcelableCreator dispatch tag 16; writeToParcel writes the field ids CREATOR reads.
public final class TwinRowRenderer extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TwinRowRenderer> CREATOR = new ParcelableCreator(16);
    public final int code;

    public TwinRowRenderer(int code) {
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.code);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
