package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.VariantParcelCreator;

// Parcelable model type ChannelInfo: VariantParcelCreator dispatch tag 7; writeToParcel writes the field ids CREATOR reads.
public final class ChannelInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ChannelInfo> CREATOR = new VariantParcelCreator(7);
    public final String channelString2;
    public final String channelString3;
    public final String channelString4;

    public ChannelInfo(String channelString2, String channelString3, String channelString4) {
        this.channelString2 = channelString2;
        this.channelString3 = channelString3;
        this.channelString4 = channelString4;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.channelString2, false);
        SafeParcelWriter.writeString(parcel, 3, this.channelString3, false);
        SafeParcelWriter.writeString(parcel, 4, this.channelString4, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
