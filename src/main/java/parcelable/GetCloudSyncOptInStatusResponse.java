/*
 * Packs a status code and two separate flags into SafeParcel fields 2 to 4. Because the flags are
 * independent, the pairs false/false and true/false stay distinct for the reader.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply with the cloud sync opt-in status (IWearableCallbacks code 30): status code and two flags.
public final class GetCloudSyncOptInStatusResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetCloudSyncOptInStatusResponse> CREATOR = new VariantParcelCreator(24);
    public final int statusCode;
    public final boolean optInOrOutDone;
    public final boolean optedIn;

    public GetCloudSyncOptInStatusResponse(int statusCode, boolean optInOrOutDone, boolean optedIn) {
        this.statusCode = statusCode;
        this.optInOrOutDone = optInOrOutDone;
        this.optedIn = optedIn;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.writeBoolean(parcel, 3, this.optInOrOutDone);
        // Fields 3 and 4 hold values of the same type, so swapping their ids would silently
        // exchange the two flags with no error on either side.
        SafeParcelWriter.writeBoolean(parcel, 4, this.optedIn);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
