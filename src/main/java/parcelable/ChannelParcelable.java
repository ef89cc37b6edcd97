package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ChannelInfo: VariantParcelCreator dispatch tag 7; writeToParcel writes the field ids CREATOR reads.
public final class ChannelParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ChannelParcelable> CREATOR = new VariantParcelCreator(7);
    public final String token;
    public final String nodeId;
    public final String path;

    public ChannelParcelable(String channelString2, String channelString3, String channelString4) {
        this.token = channelString2;
        this.nodeId = channelString3;
        this.path = channelString4;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.token, false);
        SafeParcelWriter.writeString(parcel, 3, this.nodeId, false);
        SafeParcelWriter.writeString(parcel, 4, this.path, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
