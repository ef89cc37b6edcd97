/*
 * Returns a status code and an array of ConnectionConfiguration objects as a SafeParcel. The array
 * lets one reply carry any number of configurations, including zero.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply with all connection configurations (IWearableCallbacks code 13).
public final class GetConfigsResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetConfigsResponse> CREATOR = new VariantParcelCreator(28);
    public final int statusCode;
    public final ConnectionConfiguration[] configurations;

    public GetConfigsResponse(int statusCode, ConnectionConfiguration[] configurations) {
        this.statusCode = statusCode;
        this.configurations = configurations;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // writeTypedArray writes the element count and then each element's parcel. An empty array
        // gives a count of 0, while a null array is skipped entirely because writeNull is false.
        SafeParcelWriter.writeTypedArray(parcel, 3, this.configurations, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
