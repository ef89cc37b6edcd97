/*
 * Returns a status code and one NodeParcelable as a SafeParcel, with the node's own fields nested
 * inside field 3 of this object.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply with the local node (IWearableCallbacks code 9).
public final class GetLocalNodeResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetLocalNodeResponse> CREATOR = new ParcelableCreator(5);
    public final int statusCode;
    public final NodeParcelable node;

    public GetLocalNodeResponse(int statusCode, NodeParcelable node) {
        this.statusCode = statusCode;
        this.node = node;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // A null node writes no field 3, so the reply can carry only the status code.
        SafeParcelWriter.writeParcelable(parcel, 3, this.node, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
