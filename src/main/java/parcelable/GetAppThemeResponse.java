package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.wearable.AppTheme;

// Parcelable model type DataEvent: VariantParcelCreator dispatch tag 18; writeToParcel writes the field ids CREATOR reads.
public final class GetAppThemeResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetAppThemeResponse> CREATOR = new VariantParcelCreator(18);
    public final int statusCode;
    public final AppTheme appTheme;

    public GetAppThemeResponse(int dataEventInt, AppTheme appTheme) {
        this.statusCode = dataEventInt;
        this.appTheme = appTheme;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.writeParcelable(parcel, 3, this.appTheme, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
