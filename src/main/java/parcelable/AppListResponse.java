/*
 * Writes a status code, a typed list of apps and an icon into a Parcel in SafeParcel form, each
 * under its own field id within one object header.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// A status code with a list of AppParcelable and an icon (IWearableCallbacks code 40).
public final class AppListResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AppListResponse> CREATOR = new ParcelableCreator(22);
    public final int statusCode;
    public final ArrayList apps;
    public final WebIconParcelable icon;

    public AppListResponse(int statusCode, ArrayList apps, WebIconParcelable icon) {
        this.statusCode = statusCode;
        this.apps = apps;
        this.icon = icon;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.statusCode);
        // writeTypedList writes each element through its own writeToParcel, and a null list is
        // skipped because writeNull is false.
        SafeParcelWriter.writeTypedList(parcel, 2, this.apps, false);
        // flags is passed on so the nested icon writes itself with the same parcel flags.
        SafeParcelWriter.writeParcelable(parcel, 3, this.icon, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
