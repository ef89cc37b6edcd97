/*
 * Writes a status code as field 1 and one nested ByteArrayParcelable as field 2 into a Parcel in
 * SafeParcel form.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// A status code with one ByteArrayParcelable (IWearableCallbacks code 50).
public final class ByteArrayResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ByteArrayResponse> CREATOR = new ParcelableCreator(2);
    public final int statusCode;
    public final ByteArrayParcelable value;

    public ByteArrayResponse(int statusCode, ByteArrayParcelable value) {
        this.statusCode = statusCode;
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.statusCode);
        // The value writes itself through its own writeToParcel with the same flags. When it is
        // null, nothing is written for field 2.
        SafeParcelWriter.writeParcelable(parcel, 2, this.value, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
