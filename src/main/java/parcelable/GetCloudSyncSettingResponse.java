/*
 * Wraps a status code and an enabled flag as a SafeParcel so the setting can be returned across
 * Binder. Both fields are final and set only by the constructor.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply with the cloud sync setting (IWearableCallbacks code 29): status code and whether it is enabled.
public final class GetCloudSyncSettingResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetCloudSyncSettingResponse> CREATOR = new VariantParcelCreator(25);
    public final int statusCode;
    public final boolean enabled;

    public GetCloudSyncSettingResponse(int statusCode, boolean enabled) {
        this.statusCode = statusCode;
        this.enabled = enabled;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // The flag goes out as a 4-byte int under id 3, so both true and false always produce a
        // field, unlike the nullable object fields in the other replies.
        SafeParcelWriter.writeBoolean(parcel, 3, this.enabled);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
