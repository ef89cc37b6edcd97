package remote;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes a typed value into a call's parcel the AIDL way: a presence flag, then the value. */
public class ParcelHelper {
    /** The flag written before a present value (0 goes before a missing one). */
    public static final int initToken = 1;

    public static void writeTyped(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(initToken);
            value.writeToParcel(parcel, 0);
        }
    }
}
