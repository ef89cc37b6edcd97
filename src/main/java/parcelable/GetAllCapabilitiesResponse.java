package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type MessageInfo: VariantParcelCreator dispatch tag 17; writeToParcel writes the field ids CREATOR reads.
public final class GetAllCapabilitiesResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetAllCapabilitiesResponse> CREATOR = new VariantParcelCreator(17);
    public final int statusCode;
    public final ArrayList capabilities;

    public GetAllCapabilitiesResponse(int messageInt, ArrayList messageCapabilities) {
        this.statusCode = messageInt;
        this.capabilities = messageCapabilities;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.writeTypedList(parcel, 3, this.capabilities, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
