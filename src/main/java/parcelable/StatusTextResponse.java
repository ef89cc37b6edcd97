/*
 * Returns a status code and a string as a two-field SafeParcel, with the status under id 2 and the
 * text under id 3.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// A status code and a text (IWearableCallbacks code 36).
public final class StatusTextResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StatusTextResponse> CREATOR = new ParcelableCreator(14);
    public final int statusCode;
    public final String text;

    public StatusTextResponse(int statusCode, String text) {
        this.statusCode = statusCode;
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // A null text is left out of the parcel rather than written as a null string.
        SafeParcelWriter.writeString(parcel, 3, this.text, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
