/*
 * Writes a status code as int field 2 and a typed list of capabilities as field 3 into a Parcel in
 * SafeParcel form; id 1 is not used.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// The wearable service's reply with all capabilities (IWearableCallbacks code 23): status code and a CapabilityInfo list.
public final class GetAllCapabilitiesResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetAllCapabilitiesResponse> CREATOR = new VariantParcelCreator(17);
    public final int statusCode;
    public final ArrayList capabilities;

    public GetAllCapabilitiesResponse(int statusCode, ArrayList capabilities) {
        this.statusCode = statusCode;
        this.capabilities = capabilities;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // Each capability is written through its own writeToParcel. When the list is null,
        // writeNull false means field 3 is absent and only the status code remains.
        SafeParcelWriter.writeTypedList(parcel, 3, this.capabilities, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
