/*
 * Wraps one status code and writes it into a Parcel in SafeParcel form under field id 2; no field
 * 1 is ever written.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply to adding a local capability (IWearableCallbacks code 26): a status code.
public final class AddLocalCapabilityResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AddLocalCapabilityResponse> CREATOR = new ParcelableCreator(19);
    public final int statusCode;

    public AddLocalCapabilityResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // writeInt puts a header before the value that packs the size 4 into the upper 16 bits and
        // the id into the lower, so id 2 gets the header 0x00040002.
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
