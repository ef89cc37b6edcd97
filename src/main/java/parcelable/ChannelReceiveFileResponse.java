/*
 * Wraps a single status code and writes it into a Parcel in SafeParcel form under field id 2.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply to a channel receive-file call (IWearableCallbacks code 19): a status code.
public final class ChannelReceiveFileResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ChannelReceiveFileResponse> CREATOR = new VariantParcelCreator(8);
    public final int statusCode;

    public ChannelReceiveFileResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Because the status code is a primitive, it is always written, even when it is 0; only
        // nullable fields can be dropped.
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
