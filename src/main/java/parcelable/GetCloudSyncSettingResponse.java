package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type NodeRequest: VariantParcelCreator dispatch tag 25; writeToParcel writes the field ids CREATOR reads.
public final class GetCloudSyncSettingResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetCloudSyncSettingResponse> CREATOR = new VariantParcelCreator(25);
    public final int statusCode;
    public final boolean enabled;

    public GetCloudSyncSettingResponse(int nodeRequestInt, boolean nodeRequestFlag) {
        this.statusCode = nodeRequestInt;
        this.enabled = nodeRequestFlag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.writeBoolean(parcel, 3, this.enabled);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
