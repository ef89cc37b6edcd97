package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ChannelBuilder: ParcelCreator dispatch tag 18; writeToParcel writes the field ids CREATOR reads.
public final class ChannelBuilder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ChannelBuilder> CREATOR = new ParcelCreator(18);
    public final String str16;
    public final String str17;

    public ChannelBuilder(String str16, String str17) {
        this.str16 = str16;
        this.str17 = str17;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.str16, false);
        SafeParcelWriter.writeString(parcel, 3, this.str17, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
