/*
 * Returns a status code together with a single ConnectionConfiguration, flattened as a SafeParcel
 * whose field 3 holds the configuration's own nested parcel.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply with one connection configuration (IWearableCallbacks code 2).
public final class GetConfigResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetConfigResponse> CREATOR = new VariantParcelCreator(27);
    public final int statusCode;
    public final ConnectionConfiguration connectionConfiguration;

    public GetConfigResponse(int statusCode, ConnectionConfiguration connectionConfiguration) {
        this.statusCode = statusCode;
        this.connectionConfiguration = connectionConfiguration;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // The nested object is written with its own header inside field 3. If
        // connectionConfiguration is null, nothing is written for that id, because writeNull is
        // false.
        SafeParcelWriter.writeParcelable(parcel, 3, this.connectionConfiguration, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
