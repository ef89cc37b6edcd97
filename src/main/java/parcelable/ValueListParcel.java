package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type ValueListParcel: ParcelableCreator dispatch tag 23; writeToParcel writes the field ids CREATOR reads.
public final class ValueListParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ValueListParcel> CREATOR = new ParcelableCreator(23);
    public final ArrayList items;
    public final boolean flag;

    public ValueListParcel(ArrayList items, boolean flag) {
        this.items = items;
        this.flag = flag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeStringList(parcel, 2, this.items, false);
        SafeParcelWriter.writeBoolean(parcel, 1, this.flag);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
