package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ChannelRequest: VariantParcelCreator dispatch tag 23; writeToParcel writes the field ids CREATOR reads.
public final class GetCloudSyncOptInOutDoneResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetCloudSyncOptInOutDoneResponse> CREATOR = new VariantParcelCreator(23);
    public final int statusCode;
    public final boolean optInOrOutDone;

    public GetCloudSyncOptInOutDoneResponse(int channelRequestInt, boolean channelRequestFlag) {
        this.statusCode = channelRequestInt;
        this.optInOrOutDone = channelRequestFlag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.writeBoolean(parcel, 3, this.optInOrOutDone);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
