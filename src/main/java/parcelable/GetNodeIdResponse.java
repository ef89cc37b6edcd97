package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type DataRequest: ParcelableCreator dispatch tag 6; writeToParcel writes the field ids CREATOR reads.
public final class GetNodeIdResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetNodeIdResponse> CREATOR = new ParcelableCreator(6);
    public final int statusCode;
    public final String nodeId;

    public GetNodeIdResponse(int id, String str) {
        this.statusCode = id;
        this.nodeId = str;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.writeString(parcel, 3, this.nodeId, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
