/*
 * Writes a filter's uri as nested parcelable field 1 and its filter type as int field 2 into a
 * Parcel in SafeParcel form.
 */
package parcelable;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// A data item filter: a uri and its filter type.
public final class DataItemFilter extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataItemFilter> CREATOR = new VariantParcelCreator(3);
    public final Uri uri;
    public final int filterType;

    public DataItemFilter(Uri uri, int filterType) {
        this.uri = uri;
        this.filterType = filterType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // The Uri writes itself through its own writeToParcel with the given flags. A null uri
        // leaves field 1 out, while field 2 is still written.
        SafeParcelWriter.writeParcelable(parcel, 1, this.uri, flags, false);
        SafeParcelWriter.writeInt(parcel, 2, this.filterType);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
