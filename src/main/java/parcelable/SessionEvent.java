/*
 * Carries a byte payload, a status code and a kind value as a SafeParcel, with the same layout as
 * RpcResponse: bytes under id 3 written first, then ints under ids 1 and 2.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// A payload with a status code and a kind (IWearableCallbacks code 47).
public final class SessionEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SessionEvent> CREATOR = new ParcelableCreator(7);
    public final byte[] payload;
    public final int statusCode;
    public final int kind;

    public SessionEvent(byte[] payload, int statusCode, int kind) {
        this.payload = payload;
        this.statusCode = statusCode;
        this.kind = kind;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null payload adds no field 3, while the two ints are always written.
        SafeParcelWriter.writeByteArray(parcel, 3, this.payload, false);
        SafeParcelWriter.writeInt(parcel, 1, this.statusCode);
        SafeParcelWriter.writeInt(parcel, 2, this.kind);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
