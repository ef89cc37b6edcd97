/*
 * Sends a status code and a ParcelFileDescriptor for reading a channel back over Binder, laid out
 * as SafeParcel fields 2 and 3.
 */
package parcelable;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply with a channel's input stream (IWearableCallbacks code 17): status code and its file descriptor.
public final class GetChannelInputStreamResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetChannelInputStreamResponse> CREATOR = new VariantParcelCreator(21);
    public final int statusCode;
    public final ParcelFileDescriptor parcelFileDescriptor;

    public GetChannelInputStreamResponse(int statusCode, ParcelFileDescriptor parcelFileDescriptor) {
        this.statusCode = statusCode;
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // Passing on the flags matters here. When Android writes this object as a return value
        // with PARCELABLE_WRITE_RETURN_VALUE, ParcelFileDescriptor closes its local descriptor
        // after writing, so the sender must not use it afterwards. A null descriptor writes no
        // field 3.
        SafeParcelWriter.writeParcelable(parcel, 3, this.parcelFileDescriptor, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
