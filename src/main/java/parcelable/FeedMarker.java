package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type FeedMarker: ParcelableCreator dispatch tag 17; writeToParcel writes the field ids CREATOR reads.
public final class FeedMarker extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FeedMarker> CREATOR = new ParcelableCreator(17);
    public final byte[] payload;
    public final int id;
    public final int kind;

    public FeedMarker(byte[] payload, int id, int kind) {
        this.payload = payload;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeByteArray(parcel, 3, this.payload, false);
        SafeParcelWriter.writeInt(parcel, 1, this.id);
        SafeParcelWriter.writeInt(parcel, 2, this.kind);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
