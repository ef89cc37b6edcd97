package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type LabelCount: ParcelCreator dispatch tag 11; writeToParcel writes the field ids CREATOR reads.
public final class LabelCount extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LabelCount> CREATOR = new ParcelCreator(11);
    public final String str8;
    public final Integer num2;

    public LabelCount(String str8, Integer num2) {
        this.str8 = str8;
        this.num2 = num2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.str8, false);
        SafeParcelWriter.writeIntegerObject(parcel, 3, this.num2, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
