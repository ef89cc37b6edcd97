package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel2.VariantParcelCreator;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type PeerEvent: VariantParcelCreator default tag; writeToParcel writes the field ids CREATOR reads.
public final class PeerEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PeerEvent> CREATOR = new VariantParcelCreator(-1);
    public final int peerEventInt;
    public final ArrayList peerEventBridges;

    public PeerEvent(int peerEventInt, ArrayList peerEventBridges) {
        this.peerEventInt = peerEventInt;
        this.peerEventBridges = peerEventBridges;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.peerEventInt);
        SafeParcelWriter.writeTypedList(parcel, 3, this.peerEventBridges, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
