package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type RichMediaGroup: ParcelableCreator dispatch tag 22; writeToParcel writes the field ids CREATOR reads.
public final class RichMediaGroup extends AbstractSafeParcelable {
    public static final Parcelable.Creator<RichMediaGroup> CREATOR = new ParcelableCreator(22);
    public final int id;
    public final ArrayList items;
    public final WebIconParcelable header;

    public RichMediaGroup(int id, ArrayList items, WebIconParcelable header) {
        this.id = id;
        this.items = items;
        this.header = header;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.id);
        SafeParcelWriter.writeTypedList(parcel, 2, this.items, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.header, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
