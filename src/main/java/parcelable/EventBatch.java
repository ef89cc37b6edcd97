package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type EventBatch: ParcelableCreator dispatch tag 20; writeToParcel writes the field ids CREATOR reads.
public final class EventBatch extends AbstractSafeParcelable {
    public static final Parcelable.Creator<EventBatch> CREATOR = new ParcelableCreator(20);
    public final int kind;
    public final long date;
    public final ArrayList items;

    public EventBatch(int kind, long date, ArrayList items) {
        this.kind = kind;
        this.date = date;
        this.items = items;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.kind);
        SafeParcelWriter.writeLong(parcel, 3, this.date);
        SafeParcelWriter.writeTypedList(parcel, 4, this.items, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
