/*
 * Returns an RPC's result bytes together with a status code and a request id as a SafeParcel. The
 * write order differs from the field ids: data goes out first as field 3, then the status as 1 and
 * the request id as 2.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply to an RPC (IWearableCallbacks code 34): data, status code and request id.
public final class RpcResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<RpcResponse> CREATOR = new ParcelableCreator(17);
    public final byte[] data;
    public final int statusCode;
    public final int requestId;

    public RpcResponse(byte[] data, int statusCode, int requestId) {
        this.data = data;
        this.statusCode = statusCode;
        this.requestId = requestId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // A null data array is omitted. Readers match fields by id, so placing field 3 before
        // fields 1 and 2 does not change how they are read back.
        SafeParcelWriter.writeByteArray(parcel, 3, this.data, false);
        SafeParcelWriter.writeInt(parcel, 1, this.statusCode);
        SafeParcelWriter.writeInt(parcel, 2, this.requestId);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
