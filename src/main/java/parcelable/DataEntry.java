package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;
import app.parcel2.VariantParcelCreator;

// Parcelable model type DataEntry: VariantParcelCreator dispatch tag 12; writeToParcel writes the field ids CREATOR reads.
public final class DataEntry extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataEntry> CREATOR = new VariantParcelCreator(12);
    public final int entryInt1;
    public final boolean entryFlag2;
    public final boolean entryFlag3;
    public final boolean entryFlag4;
    public final boolean entryFlag5;
    public final ArrayList entryTags;
    public final String entryString7;
    public final Long entryLong8;

    public DataEntry(int entryInt1, boolean entryFlag2, boolean entryFlag3, boolean entryFlag4, boolean entryFlag5, ArrayList entryTags, String entryString7, Long entryLong8) {
        this.entryInt1 = entryInt1;
        this.entryFlag2 = entryFlag2;
        this.entryFlag3 = entryFlag3;
        this.entryFlag4 = entryFlag4;
        this.entryFlag5 = entryFlag5;
        this.entryTags = entryTags;
        this.entryString7 = entryString7;
        this.entryLong8 = entryLong8;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.entryInt1);
        SafeParcelWriter.writeBoolean(parcel, 2, this.entryFlag2);
        SafeParcelWriter.writeBoolean(parcel, 3, this.entryFlag3);
        SafeParcelWriter.writeBoolean(parcel, 4, this.entryFlag4);
        SafeParcelWriter.writeBoolean(parcel, 5, this.entryFlag5);
        SafeParcelWriter.writeTypedList(parcel, 6, this.entryTags, false);
        SafeParcelWriter.writeString(parcel, 7, this.entryString7, false);
        SafeParcelWriter.writeLongObject(parcel, 8, this.entryLong8, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
