/*
 * Wraps a list of DataItemFilter and writes it into a Parcel in SafeParcel form as a typed list in
 * field 1.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// A list of DataItemFilter.
public final class DataItemFilterList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataItemFilterList> CREATOR = new VariantParcelCreator(1);
    public final ArrayList dataItemFilters;

    public DataItemFilterList(ArrayList dataItemFilters) {
        this.dataItemFilters = dataItemFilters;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Each filter is written as its own SafeParcel object holding a uri and a type. A null
        // list leaves the object with only its header.
        SafeParcelWriter.writeTypedList(parcel, 1, this.dataItemFilters, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
