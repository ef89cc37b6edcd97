package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.VariantParcelCreator;

// Parcelable model type ChannelRequest: VariantParcelCreator dispatch tag 23; writeToParcel writes the field ids CREATOR reads.
public final class ChannelRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ChannelRequest> CREATOR = new VariantParcelCreator(23);
    public final int channelRequestInt;
    public final boolean channelRequestFlag;

    public ChannelRequest(int channelRequestInt, boolean channelRequestFlag) {
        this.channelRequestInt = channelRequestInt;
        this.channelRequestFlag = channelRequestFlag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.channelRequestInt);
        SafeParcelWriter.writeBoolean(parcel, 3, this.channelRequestFlag);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
