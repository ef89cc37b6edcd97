package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type ValueListParcel: ParcelableCreator dispatch tag 23; writeToParcel writes the field ids CREATOR reads.
public final class AppWearDetailsParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AppWearDetailsParcelable> CREATOR = new ParcelableCreator(23);
    public final ArrayList watchfaceCategories;
    public final boolean watchface;

    public AppWearDetailsParcelable(ArrayList items, boolean flag) {
        this.watchfaceCategories = items;
        this.watchface = flag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeStringList(parcel, 2, this.watchfaceCategories, false);
        SafeParcelWriter.writeBoolean(parcel, 1, this.watchface);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
