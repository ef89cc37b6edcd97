/*
 * Sends back only a status code as a single-field SafeParcel, so its body is one int field under
 * id 2 inside the object header.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply to removing a local capability (IWearableCallbacks code 27): a status code.
public final class RemoveLocalCapabilityResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<RemoveLocalCapabilityResponse> CREATOR = new ParcelableCreator(16);
    public final int statusCode;

    public RemoveLocalCapabilityResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Even a status code of 0 is written, since int fields have no null case to skip.
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
