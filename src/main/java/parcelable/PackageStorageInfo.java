/*
 * Describes one package's storage use as a SafeParcel with two strings and a size. It holds no
 * status code of its own.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The storage used by one package: name, label and total size in bytes.
public final class PackageStorageInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PackageStorageInfo> CREATOR = new ParcelableCreator(13);
    public final String packageName;
    public final String packageLabel;
    /**
     * A long keeps sizes beyond the int range. For example, 5,000,000,000 bytes would overflow an
     * int, whose maximum is 2,147,483,647, but fits here.
     */
    public final long totalSizeBytes;

    public PackageStorageInfo(String packageName, String packageLabel, long totalSizeBytes) {
        this.packageName = packageName;
        this.packageLabel = packageLabel;
        this.totalSizeBytes = totalSizeBytes;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.packageName, false);
        SafeParcelWriter.writeString(parcel, 3, this.packageLabel, false);
        // The size is written as an 8-byte value under field id 4, after the two string fields. A
        // null name or label omits its field.
        SafeParcelWriter.writeLong(parcel, 4, this.totalSizeBytes);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
