package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type PeerInfo: VariantParcelCreator dispatch tag 24; writeToParcel writes the field ids CREATOR reads.
public final class GetCloudSyncOptInStatusResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetCloudSyncOptInStatusResponse> CREATOR = new VariantParcelCreator(24);
    public final int statusCode;
    public final boolean optInOrOutDone;
    public final boolean optedIn;

    public GetCloudSyncOptInStatusResponse(int peerInfoInt, boolean peerInfoFlag3, boolean peerInfoFlag4) {
        this.statusCode = peerInfoInt;
        this.optInOrOutDone = peerInfoFlag3;
        this.optedIn = peerInfoFlag4;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.writeBoolean(parcel, 3, this.optInOrOutDone);
        SafeParcelWriter.writeBoolean(parcel, 4, this.optedIn);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
