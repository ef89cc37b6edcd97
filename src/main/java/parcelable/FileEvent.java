/*
 * Writes a status code and a flag into a Parcel in SafeParcel form as fields 1 and 2 within one
 * object header.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// A status code and a flag (IWearableCallbacks code 43).
public final class FileEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FileEvent> CREATOR = new ParcelableCreator(8);
    public final int statusCode;
    public final boolean flag;

    public FileEvent(int statusCode, boolean flag) {
        this.statusCode = statusCode;
        this.flag = flag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Neither field can be null, so both are written every time and the object always holds
        // exactly two fields.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.statusCode);
        SafeParcelWriter.writeBoolean(parcel, 2, this.flag);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
