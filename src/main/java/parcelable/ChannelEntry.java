package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.VariantParcelCreator;

// Parcelable model type ChannelEntry: VariantParcelCreator dispatch tag 26; writeToParcel writes the field ids CREATOR reads.
public final class ChannelEntry extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ChannelEntry> CREATOR = new VariantParcelCreator(26);
    public final int channelEntryInt;
    public final String channelEntryString;

    public ChannelEntry(int channelEntryInt, String channelEntryString) {
        this.channelEntryInt = channelEntryInt;
        this.channelEntryString = channelEntryString;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.channelEntryInt);
        SafeParcelWriter.writeString(parcel, 3, this.channelEntryString, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
