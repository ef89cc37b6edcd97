package marshal;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes a parcelable argument under the AIDL convention: 1 then the value, or 0 for null. */
public final class ParcelHelper2 {
    public static final int MARKER = 1;

    private ParcelHelper2() {}

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(MARKER);
            value.writeToParcel(parcel, 0);
        }
    }
}
