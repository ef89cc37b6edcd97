package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ResponseEvent: ParcelableCreator dispatch tag 19; writeToParcel writes the field ids CREATOR reads.
public final class ResponseEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResponseEvent> CREATOR = new ParcelableCreator(19);
    public final int code;

    public ResponseEvent(int code) {
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.code);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
