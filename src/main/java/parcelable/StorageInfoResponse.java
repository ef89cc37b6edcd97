package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type EventBatch: ParcelableCreator dispatch tag 20; writeToParcel writes the field ids CREATOR reads.
public final class StorageInfoResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StorageInfoResponse> CREATOR = new ParcelableCreator(20);
    public final int statusCode;
    public final long totalSizeBytes;
    public final ArrayList packageStorageInfo;

    public StorageInfoResponse(int kind, long date, ArrayList items) {
        this.statusCode = kind;
        this.totalSizeBytes = date;
        this.packageStorageInfo = items;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.writeLong(parcel, 3, this.totalSizeBytes);
        SafeParcelWriter.writeTypedList(parcel, 4, this.packageStorageInfo, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
