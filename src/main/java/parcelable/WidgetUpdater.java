package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type WidgetUpdater: ParcelableCreator dispatch tag 14; writeToParcel writes the field ids CREATOR reads.
public final class WidgetUpdater extends AbstractSafeParcelable {
    public static final Parcelable.Creator<WidgetUpdater> CREATOR = new ParcelableCreator(14);
    public final int kind;
    public final String text;

    public WidgetUpdater(int kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.kind);
        SafeParcelWriter.writeString(parcel, 3, this.text, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
