/*
 * Uses the same layout as the input-stream reply: a status code in field 2 and the descriptor for
 * writing into the channel in field 3, all wrapped in a length-prefixed SafeParcel header.
 */
package parcelable;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply with a channel's output stream (IWearableCallbacks code 18): status code and its file descriptor.
public final class GetChannelOutputStreamResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetChannelOutputStreamResponse> CREATOR = new VariantParcelCreator(22);
    public final int statusCode;
    public final ParcelFileDescriptor transferDescriptor;

    public GetChannelOutputStreamResponse(int statusCode, ParcelFileDescriptor transferDescriptor) {
        this.statusCode = statusCode;
        this.transferDescriptor = transferDescriptor;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // With PARCELABLE_WRITE_RETURN_VALUE in flags, the descriptor is closed on this side once
        // written. The receiving process gets its own duplicate, so ownership passes across the
        // call.
        SafeParcelWriter.writeParcelable(parcel, 3, this.transferDescriptor, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
