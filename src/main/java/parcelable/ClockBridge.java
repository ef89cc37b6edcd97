package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ClockBridge: ParcelableCreator dispatch tag 11; writeToParcel writes the field ids CREATOR reads.
public final class ClockBridge extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ClockBridge> CREATOR = new ParcelableCreator(11);
    public final int id;
    public final String title;
    public final String subtitle;
    public final boolean processTag;

    public ClockBridge(int id, String title, String subtitle, boolean processTag) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.processTag = processTag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 4, this.id);
        SafeParcelWriter.writeString(parcel, 2, this.title, false);
        SafeParcelWriter.writeString(parcel, 3, this.subtitle, false);
        SafeParcelWriter.writeBoolean(parcel, 5, this.processTag);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
