/*
 * Writes a list of watch face category strings and a watch face flag into a Parcel in SafeParcel
 * form, with one object header around both.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// The wear details of an AppParcelable: watch face categories and whether it is a watch face.
public final class AppWearDetailsParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AppWearDetailsParcelable> CREATOR = new ParcelableCreator(23);
    public final ArrayList watchfaceCategories;
    public final boolean watchface;

    public AppWearDetailsParcelable(ArrayList watchfaceCategories, boolean watchface) {
        this.watchfaceCategories = watchfaceCategories;
        this.watchface = watchface;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 2 is written before field 1. Each SafeParcel field carries its own id in its
        // header, so the write order does not need to follow the ids.
        SafeParcelWriter.writeStringList(parcel, 2, this.watchfaceCategories, false);
        SafeParcelWriter.writeBoolean(parcel, 1, this.watchface);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
