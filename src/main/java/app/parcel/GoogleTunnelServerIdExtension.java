package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type SmallRenderer: ParcelCreator dispatch tag 5; writeToParcel writes the field ids CREATOR reads.
public final class GoogleTunnelServerIdExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GoogleTunnelServerIdExtension> CREATOR = new ParcelCreator(5);
    public final String tunnelServerId;

    public GoogleTunnelServerIdExtension(String str) {
        this.tunnelServerId = str;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.tunnelServerId, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
