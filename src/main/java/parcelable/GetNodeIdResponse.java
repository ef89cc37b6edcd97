/*
 * Returns a status code and a node id string as a two-field SafeParcel, with the status under id 2
 * and the id under id 3.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply with a node id (IWearableCallbacks code 39).
public final class GetNodeIdResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetNodeIdResponse> CREATOR = new ParcelableCreator(6);
    public final int statusCode;
    public final String nodeId;

    public GetNodeIdResponse(int statusCode, String nodeId) {
        this.statusCode = statusCode;
        this.nodeId = nodeId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // When nodeId is null, the field is left out rather than written as an explicit null
        // string.
        SafeParcelWriter.writeString(parcel, 3, this.nodeId, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
