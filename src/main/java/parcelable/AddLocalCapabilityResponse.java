package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ResponseEvent: ParcelableCreator dispatch tag 19; writeToParcel writes the field ids CREATOR reads.
public final class AddLocalCapabilityResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AddLocalCapabilityResponse> CREATOR = new ParcelableCreator(19);
    public final int statusCode;

    public AddLocalCapabilityResponse(int code) {
        this.statusCode = code;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
