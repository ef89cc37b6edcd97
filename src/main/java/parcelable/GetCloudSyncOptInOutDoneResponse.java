/*
 * Carries a status code and one boolean across Binder as a two-field SafeParcel. Decoding is left
 * to the shared CREATOR object.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply on cloud sync opt-in (IWearableCallbacks code 28): status code and whether opt-in or -out is done.
public final class GetCloudSyncOptInOutDoneResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetCloudSyncOptInOutDoneResponse> CREATOR = new VariantParcelCreator(23);
    public final int statusCode;
    public final boolean optInOrOutDone;

    public GetCloudSyncOptInOutDoneResponse(int statusCode, boolean optInOrOutDone) {
        this.statusCode = statusCode;
        this.optInOrOutDone = optInOrOutDone;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // SafeParcelWriter stores a boolean as a 4-byte int under field id 3, 1 for true and 0 for
        // false.
        SafeParcelWriter.writeBoolean(parcel, 3, this.optInOrOutDone);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
