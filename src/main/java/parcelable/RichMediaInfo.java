package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type RichMediaInfo: ParcelableCreator dispatch tag 21; writeToParcel writes the field ids CREATOR reads.
public final class RichMediaInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<RichMediaInfo> CREATOR = new ParcelableCreator(21);
    public final String moduleId;
    public final String sectionLabel;
    public final WebIconParcelable header;
    public final String title;
    public final String detail;
    public final Float weight;
    public final ValueListParcel value;

    public RichMediaInfo(String moduleId, String sectionLabel, WebIconParcelable header, String title, String detail, Float weight, ValueListParcel value) {
        this.moduleId = moduleId;
        this.sectionLabel = sectionLabel;
        this.header = header;
        this.title = title;
        this.detail = detail;
        this.weight = weight;
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.moduleId, false);
        SafeParcelWriter.writeString(parcel, 2, this.sectionLabel, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.header, flags, false);
        SafeParcelWriter.writeString(parcel, 4, this.title, false);
        SafeParcelWriter.writeString(parcel, 5, this.detail, false);
        SafeParcelWriter.writeFloatObject(parcel, 6, this.weight, false);
        SafeParcelWriter.writeParcelable(parcel, 7, this.value, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
