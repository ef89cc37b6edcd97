/*
 * Writes a status code as int field 1 and a device flag as boolean field 2 into a Parcel in
 * SafeParcel form.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// A status code and a device flag (IWearableCallbacks code 42).
public final class DeviceInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DeviceInfo> CREATOR = new VariantParcelCreator(19);
    public final int statusCode;
    public final boolean deviceFlag;

    public DeviceInfo(int statusCode, boolean deviceFlag) {
        this.statusCode = statusCode;
        this.deviceFlag = deviceFlag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.statusCode);
        // writeBoolean stores the flag after its header as a four-byte int of 1 or 0, so a false
        // flag is still written.
        SafeParcelWriter.writeBoolean(parcel, 2, this.deviceFlag);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
