package remote;

import android.os.Parcel;
import android.os.Parcelable;

/** The AIDL typed-value writer; it delegates to {@link ipc.ParcelHelper}. */
public class ParcelHelper {
    /** The flag written before a present value (0 goes before a missing one). */
    public static final int MARKER = ipc.ParcelHelper.MARKER;

    public static void writeTyped(Parcel parcel, Parcelable value) {
        ipc.ParcelHelper.writeParcelable(parcel, value);
    }
}
