package marshal;

import android.os.Parcel;
import android.os.Parcelable;

import ipc.ParcelHelper;

/** The AIDL parcelable-argument writer: forwards to {@link ParcelHelper}. */
public final class ParcelHelper2 {
    public static final int MARKER = ParcelHelper.MARKER;

    private ParcelHelper2() {}

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        ParcelHelper.writeParcelable(parcel, value);
    }
}
