/*
 * Returns a status code and a request id as two int fields of a SafeParcel, under ids 2 and 3.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply to sending a message (IWearableCallbacks code 7): status code and request id.
public final class SendMessageResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SendMessageResponse> CREATOR = new ParcelableCreator(18);
    public final int statusCode;
    public final int requestId;

    public SendMessageResponse(int statusCode, int requestId) {
        this.statusCode = statusCode;
        this.requestId = requestId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // requestId has the same int type as statusCode, so their ids are the only thing that
        // keeps them apart on the wire.
        SafeParcelWriter.writeInt(parcel, 3, this.requestId);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
