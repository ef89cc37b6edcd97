package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.VariantParcelCreator;

// Parcelable model type TagInfo: VariantParcelCreator dispatch tag 9; writeToParcel writes the field ids CREATOR reads.
public final class TagInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TagInfo> CREATOR = new VariantParcelCreator(9);
    public final String tagString;
    public final boolean tagFlag;

    public TagInfo(String tagString, boolean tagFlag) {
        this.tagString = tagString;
        this.tagFlag = tagFlag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.tagString, false);
        SafeParcelWriter.writeBoolean(parcel, 2, this.tagFlag);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
