package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type TwinBlockRenderer: ParcelableCreator dispatch tag 13; writeToParcel writes the field ids CREATOR reads.
public final class PackageStorageInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PackageStorageInfo> CREATOR = new ParcelableCreator(13);
    public final String packageName;
    public final String packageLabel;
    public final long totalSizeBytes;

    public PackageStorageInfo(String module, String year, long date) {
        this.packageName = module;
        this.packageLabel = year;
        this.totalSizeBytes = date;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.packageName, false);
        SafeParcelWriter.writeString(parcel, 3, this.packageLabel, false);
        SafeParcelWriter.writeLong(parcel, 4, this.totalSizeBytes);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
