package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ChannelEntry: VariantParcelCreator dispatch tag 26; writeToParcel writes the field ids CREATOR reads.
public final class GetCompanionPackageForNodeResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetCompanionPackageForNodeResponse> CREATOR = new VariantParcelCreator(26);
    public final int statusCode;
    public final String packageName;

    public GetCompanionPackageForNodeResponse(int channelEntryInt, String channelEntryString) {
        this.statusCode = channelEntryInt;
        this.packageName = channelEntryString;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.writeString(parcel, 3, this.packageName, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
