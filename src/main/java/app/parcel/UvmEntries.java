package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type EntryList: ParcelCreator dispatch tag 22; writeToParcel writes the field ids CREATOR reads.
public final class UvmEntries extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UvmEntries> CREATOR = new ParcelCreator(22);
    public final ArrayList uvmEntryList;

    public UvmEntries(ArrayList arrayList4) {
        this.uvmEntryList = arrayList4;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedList(parcel, 1, this.uvmEntryList, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
