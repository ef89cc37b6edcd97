/*
 * Parcels a list of UVM entries as field 1 of a SafeParcelable object, writing each element
 * through its own writeToParcel.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// The UVM extension output: a list of UvmEntry.
public final class UvmEntries extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UvmEntries> CREATOR = new ParcelCreator(22);
    /**
     * This is a raw list, so each element must be a Parcelable such as UvmEntry for writeTypedList
     * to write it; a null list is left out of the parcel.
     */
    public final ArrayList uvmEntryList;

    public UvmEntries(ArrayList uvmEntryList) {
        this.uvmEntryList = uvmEntryList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedList(parcel, 1, this.uvmEntryList, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
