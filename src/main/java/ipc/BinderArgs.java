package ipc;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Binder argument helpers: a typed object written with a presence flag, and the check that a
 * transaction's arguments were read to the end.
 */
public final class BinderArgs {
    // 0 marks a null object; anything else is followed by the object's own parcel form.
    public static Parcelable readTypedObject(Parcel data, Parcelable.Creator creator) {
        if (data.readInt() == 0) {
            return null;
        }
        return (Parcelable) creator.createFromParcel(data);
    }

    public static void enforceNoDataAvail(Parcel data) {
        int left = data.dataAvail();
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }
}
