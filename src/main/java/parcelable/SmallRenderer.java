package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type SmallRenderer: ParcelableCreator dispatch tag 12; writeToParcel writes the field ids CREATOR reads.
public final class SmallRenderer extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SmallRenderer> CREATOR = new ParcelableCreator(12);
    public final int kind;
    public final ChannelInfo renderDetails;

    public SmallRenderer(int kind, ChannelInfo renderDetails) {
        this.kind = kind;
        this.renderDetails = renderDetails;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.kind);
        SafeParcelWriter.writeParcelable(parcel, 3, this.renderDetails, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
