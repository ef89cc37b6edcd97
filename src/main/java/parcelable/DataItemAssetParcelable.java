/*
 * Writes an asset id and its data item key into a Parcel in SafeParcel form as string fields 2 and
 * 3; no field 1 is written.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// An asset of a data item: its id and data item key.
public final class DataItemAssetParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataItemAssetParcelable> CREATOR = new VariantParcelCreator(13);
    public final String id;
    public final String dataItemKey;

    public DataItemAssetParcelable(String id, String dataItemKey) {
        this.id = id;
        this.dataItemKey = dataItemKey;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // A null id or key is left out rather than written, because writeNull is false for both
        // strings.
        SafeParcelWriter.writeString(parcel, 2, this.id, false);
        SafeParcelWriter.writeString(parcel, 3, this.dataItemKey, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
