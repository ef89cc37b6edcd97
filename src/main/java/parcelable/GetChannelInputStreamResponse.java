package parcelable;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type SyncEvent: VariantParcelCreator dispatch tag 21; writeToParcel writes the field ids CREATOR reads.
public final class GetChannelInputStreamResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetChannelInputStreamResponse> CREATOR = new VariantParcelCreator(21);
    public final int statusCode;
    public final ParcelFileDescriptor parcelFileDescriptor;

    public GetChannelInputStreamResponse(int syncInt, ParcelFileDescriptor parcelFileDescriptor) {
        this.statusCode = syncInt;
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.writeParcelable(parcel, 3, this.parcelFileDescriptor, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
