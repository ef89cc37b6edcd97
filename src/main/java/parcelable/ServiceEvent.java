package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type ServiceEvent: ParcelableCreator dispatch tag 9; writeToParcel writes the field ids CREATOR reads.
public final class ServiceEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ServiceEvent> CREATOR = new ParcelableCreator(9);
    public final int id;
    public final ArrayList items;

    public ServiceEvent(int id, ArrayList items) {
        this.id = id;
        this.items = items;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.id);
        SafeParcelWriter.writeTypedList(parcel, 2, this.items, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
