package parcelable;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type DataChangeEvent: ParcelableCreator dispatch tag 4; writeToParcel writes the field ids CREATOR reads.
public final class GetFdForAssetResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetFdForAssetResponse> CREATOR = new ParcelableCreator(4);
    public final int statusCode;
    public final ParcelFileDescriptor fd;

    public GetFdForAssetResponse(int id, ParcelFileDescriptor fd) {
        this.statusCode = id;
        this.fd = fd;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.writeParcelable(parcel, 3, this.fd, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
