package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type TimeSegment: ParcelableCreator dispatch tag 18; writeToParcel writes the field ids CREATOR reads.
public final class SendMessageResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SendMessageResponse> CREATOR = new ParcelableCreator(18);
    public final int statusCode;
    public final int requestId;

    public SendMessageResponse(int code, int kind) {
        this.statusCode = code;
        this.requestId = kind;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.writeInt(parcel, 3, this.requestId);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
