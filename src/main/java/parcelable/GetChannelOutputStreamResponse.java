package parcelable;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type TransferEvent: VariantParcelCreator dispatch tag 22; writeToParcel writes the field ids CREATOR reads.
public final class GetChannelOutputStreamResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetChannelOutputStreamResponse> CREATOR = new VariantParcelCreator(22);
    public final int statusCode;
    public final ParcelFileDescriptor transferDescriptor;

    public GetChannelOutputStreamResponse(int transferInt, ParcelFileDescriptor transferDescriptor) {
        this.statusCode = transferInt;
        this.transferDescriptor = transferDescriptor;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.writeParcelable(parcel, 3, this.transferDescriptor, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
