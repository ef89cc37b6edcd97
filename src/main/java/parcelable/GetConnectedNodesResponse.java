/*
 * Returns a status code and the connected nodes as a SafeParcel. The raw ArrayList carries no
 * element type, so callers must fill it with Parcelable objects or the list write fails.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// The wearable service's reply with the connected nodes (IWearableCallbacks code 10): status code and a NodeParcelable list.
public final class GetConnectedNodesResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetConnectedNodesResponse> CREATOR = new VariantParcelCreator(-1);
    public final int statusCode;
    public final ArrayList nodes;

    public GetConnectedNodesResponse(int statusCode, ArrayList nodes) {
        this.statusCode = statusCode;
        this.nodes = nodes;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // Writes the list size and then each node. With three connected nodes, the field holds a
        // count of 3 followed by three nested records, each with its own length.
        SafeParcelWriter.writeTypedList(parcel, 3, this.nodes, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
