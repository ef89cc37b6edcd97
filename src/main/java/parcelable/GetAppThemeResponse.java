/*
 * Packs a status code and an AppTheme into a SafeParcel so they can cross a Binder call. Android
 * reads the static CREATOR field to rebuild an instance on the receiving side.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.wearable.AppTheme;

// The wearable service's reply with the app theme (IWearableCallbacks code 41): status code and the theme.
public final class GetAppThemeResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetAppThemeResponse> CREATOR = new VariantParcelCreator(18);
    public final int statusCode;
    public final AppTheme appTheme;

    public GetAppThemeResponse(int statusCode, AppTheme appTheme) {
        this.statusCode = statusCode;
        this.appTheme = appTheme;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // Passing false means a null theme writes no field 3 at all, so the reader sees only field
        // 2 and keeps its own default for the theme.
        SafeParcelWriter.writeParcelable(parcel, 3, this.appTheme, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
