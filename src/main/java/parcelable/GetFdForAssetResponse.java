/*
 * Hands an asset's file descriptor and a status code back across Binder in SafeParcel fields 2 and
 * 3, so the receiver can read the asset through its own copy of the descriptor.
 */
package parcelable;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply with an asset's file descriptor (IWearableCallbacks code 8).
public final class GetFdForAssetResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetFdForAssetResponse> CREATOR = new ParcelableCreator(4);
    public final int statusCode;
    public final ParcelFileDescriptor fd;

    public GetFdForAssetResponse(int statusCode, ParcelFileDescriptor fd) {
        this.statusCode = statusCode;
        this.fd = fd;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // The flags are passed on so that, when this object is written as a return value, the
        // local descriptor is closed after parceling. A null fd writes no field 3.
        SafeParcelWriter.writeParcelable(parcel, 3, this.fd, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
