package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type EntryList: ParcelCreator dispatch tag 22; writeToParcel writes the field ids CREATOR reads.
public final class EntryList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<EntryList> CREATOR = new ParcelCreator(22);
    public final ArrayList arrayList4;

    public EntryList(ArrayList arrayList4) {
        this.arrayList4 = arrayList4;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedList(parcel, 1, this.arrayList4, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
