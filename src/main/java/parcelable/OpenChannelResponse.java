/*
 * Returns a status code and the opened channel as a SafeParcel, with the ChannelParcelable nested
 * as field 3 and written using the caller's flags.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply to opening a channel (IWearableCallbacks code 14): status code and the channel.
public final class OpenChannelResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<OpenChannelResponse> CREATOR = new ParcelableCreator(12);
    public final int statusCode;
    public final ChannelParcelable channel;

    public OpenChannelResponse(int statusCode, ChannelParcelable channel) {
        this.statusCode = statusCode;
        this.channel = channel;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // A null channel is dropped from the parcel entirely because writeNull is false, leaving
        // the receiver with only the status code.
        SafeParcelWriter.writeParcelable(parcel, 3, this.channel, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
