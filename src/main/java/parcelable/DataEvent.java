package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.wearable.AppTheme;
import app.parcel2.VariantParcelCreator;

// Parcelable model type DataEvent: VariantParcelCreator dispatch tag 18; writeToParcel writes the field ids CREATOR reads.
public final class DataEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataEvent> CREATOR = new VariantParcelCreator(18);
    public final int dataEventInt;
    public final AppTheme appTheme;

    public DataEvent(int dataEventInt, AppTheme appTheme) {
        this.dataEventInt = dataEventInt;
        this.appTheme = appTheme;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.dataEventInt);
        SafeParcelWriter.writeParcelable(parcel, 3, this.appTheme, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
