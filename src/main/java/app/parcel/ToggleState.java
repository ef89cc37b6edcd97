package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ToggleState: ParcelCreator dispatch tag 4; writeToParcel writes the field ids CREATOR reads.
public final class ToggleState extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ToggleState> CREATOR = new ParcelCreator(4);
    public final boolean z3;

    public ToggleState(boolean z3) {
        this.z3 = z3;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.z3);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
