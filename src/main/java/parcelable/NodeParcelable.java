/*
 * Describes one node as a four-field SafeParcel. GetLocalNodeResponse nests it as its field 3.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// A wearable node: hop count, node id, display name and whether it is nearby.
public final class NodeParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NodeParcelable> CREATOR = new ParcelableCreator(11);
    public final int hopCount;
    public final String nodeId;
    public final String displayName;
    public final boolean nearby;

    public NodeParcelable(int hopCount, String nodeId, String displayName, boolean nearby) {
        this.hopCount = hopCount;
        this.nodeId = nodeId;
        this.displayName = displayName;
        this.nearby = nearby;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field ids need not follow write order. hopCount goes out first on the wire but as field
        // 4, and SafeParcel readers dispatch on the id, not on the position.
        SafeParcelWriter.writeInt(parcel, 4, this.hopCount);
        SafeParcelWriter.writeString(parcel, 2, this.nodeId, false);
        SafeParcelWriter.writeString(parcel, 3, this.displayName, false);
        // The nearby flag becomes a 4-byte int under id 5, 1 for true and 0 for false, so it is
        // written even when false.
        SafeParcelWriter.writeBoolean(parcel, 5, this.nearby);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
