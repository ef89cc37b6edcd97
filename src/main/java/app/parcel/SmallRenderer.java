package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type SmallRenderer: ParcelCreator dispatch tag 5; writeToParcel writes the field ids CREATOR reads.
public final class SmallRenderer extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SmallRenderer> CREATOR = new ParcelCreator(5);
    public final String str;

    public SmallRenderer(String str) {
        this.str = str;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.str, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
