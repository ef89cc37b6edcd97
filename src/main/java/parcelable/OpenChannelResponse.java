package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type SmallRenderer: ParcelableCreator dispatch tag 12; writeToParcel writes the field ids CREATOR reads.
public final class OpenChannelResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<OpenChannelResponse> CREATOR = new ParcelableCreator(12);
    public final int statusCode;
    public final ChannelParcelable channel;

    public OpenChannelResponse(int kind, ChannelParcelable renderDetails) {
        this.statusCode = kind;
        this.channel = renderDetails;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.writeParcelable(parcel, 3, this.channel, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
