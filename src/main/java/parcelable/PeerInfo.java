package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.VariantParcelCreator;

// Parcelable model type PeerInfo: VariantParcelCreator dispatch tag 24; writeToParcel writes the field ids CREATOR reads.
public final class PeerInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PeerInfo> CREATOR = new VariantParcelCreator(24);
    public final int peerInfoInt;
    public final boolean peerInfoFlag3;
    public final boolean peerInfoFlag4;

    public PeerInfo(int peerInfoInt, boolean peerInfoFlag3, boolean peerInfoFlag4) {
        this.peerInfoInt = peerInfoInt;
        this.peerInfoFlag3 = peerInfoFlag3;
        this.peerInfoFlag4 = peerInfoFlag4;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.peerInfoInt);
        SafeParcelWriter.writeBoolean(parcel, 3, this.peerInfoFlag3);
        SafeParcelWriter.writeBoolean(parcel, 4, this.peerInfoFlag4);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
