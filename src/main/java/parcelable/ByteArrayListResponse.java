/*
 * Writes a status code and a typed list of byte array values into a Parcel in SafeParcel form,
 * under ids 1 and 2.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// A status code with a list of ByteArrayParcelable (IWearableCallbacks code 48).
public final class ByteArrayListResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ByteArrayListResponse> CREATOR = new ParcelableCreator(3);
    public final int statusCode;
    public final ArrayList values;

    public ByteArrayListResponse(int statusCode, ArrayList values) {
        this.statusCode = statusCode;
        this.values = values;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.statusCode);
        // Each list element writes itself as a nested SafeParcel object with its own header. With
        // writeNull false, a null list adds no field 2 at all, and the object then holds only the
        // status code.
        SafeParcelWriter.writeTypedList(parcel, 2, this.values, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
