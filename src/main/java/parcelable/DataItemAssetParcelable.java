package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type DataItemAssetParcelable: VariantParcelCreator dispatch tag 13; writeToParcel writes the field ids CREATOR reads.
public final class DataItemAssetParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataItemAssetParcelable> CREATOR = new VariantParcelCreator(13);
    public final String id;
    public final String dataItemKey;

    public DataItemAssetParcelable(String assetString2, String assetString3) {
        this.id = assetString2;
        this.dataItemKey = assetString3;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.id, false);
        SafeParcelWriter.writeString(parcel, 3, this.dataItemKey, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
