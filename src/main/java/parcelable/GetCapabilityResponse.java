/*
 * Serializes a status code plus one CapabilityInfo as a SafeParcel, with the capability's own
 * parcel form nested inside field 3. Instances cannot change once built.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply with one capability (IWearableCallbacks code 22): status code and the CapabilityInfo.
public final class GetCapabilityResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetCapabilityResponse> CREATOR = new VariantParcelCreator(20);
    public final int statusCode;
    public final CapabilityInfo capability;

    public GetCapabilityResponse(int statusCode, CapabilityInfo capability) {
        this.statusCode = statusCode;
        this.capability = capability;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // The caller's flags are passed on, so the nested CapabilityInfo writes itself with the
        // same write context as this object. A null capability writes no field 3.
        SafeParcelWriter.writeParcelable(parcel, 3, this.capability, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
