package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ClockBridge: ParcelableCreator dispatch tag 11; writeToParcel writes the field ids CREATOR reads.
public final class NodeParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NodeParcelable> CREATOR = new ParcelableCreator(11);
    public final int hopCount;
    public final String nodeId;
    public final String displayName;
    public final boolean nearby;

    public NodeParcelable(int id, String title, String subtitle, boolean processTag) {
        this.hopCount = id;
        this.nodeId = title;
        this.displayName = subtitle;
        this.nearby = processTag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 4, this.hopCount);
        SafeParcelWriter.writeString(parcel, 2, this.nodeId, false);
        SafeParcelWriter.writeString(parcel, 3, this.displayName, false);
        SafeParcelWriter.writeBoolean(parcel, 5, this.nearby);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
