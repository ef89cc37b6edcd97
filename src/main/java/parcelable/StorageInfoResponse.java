/*
 * Reports storage use as a SafeParcel with three fields, written under ids 2, 3 and 4: the status
 * code, the total size in bytes and a list of per-package entries.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// The wearable service's reply with storage info (IWearableCallbacks code 12): status code, total size and per-package storage.
public final class StorageInfoResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StorageInfoResponse> CREATOR = new ParcelableCreator(20);
    public final int statusCode;
    public final long totalSizeBytes;
    public final ArrayList packageStorageInfo;

    public StorageInfoResponse(int statusCode, long totalSizeBytes, ArrayList packageStorageInfo) {
        this.statusCode = statusCode;
        this.totalSizeBytes = totalSizeBytes;
        this.packageStorageInfo = packageStorageInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // The total is a long written as 8 bytes, so values past 2,147,483,647 bytes survive
        // unchanged.
        SafeParcelWriter.writeLong(parcel, 3, this.totalSizeBytes);
        // The raw ArrayList must hold Parcelable items. Its size is written first, then each item,
        // and a null list omits field 4.
        SafeParcelWriter.writeTypedList(parcel, 4, this.packageStorageInfo, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
