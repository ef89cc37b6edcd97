/*
 * Writes its only value, a status code, into a Parcel in SafeParcel form as field 2.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply to closing a channel (IWearableCallbacks codes 15 and 16): a status code.
public final class CloseChannelResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CloseChannelResponse> CREATOR = new VariantParcelCreator(11);
    public final int statusCode;

    public CloseChannelResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // writeInt emits the field header, holding id 2 and size 4, followed by the four bytes of
        // the code.
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
