/*
 * Writes a channel's token, node id and path into a Parcel in SafeParcel form as string fields 2,
 * 3 and 4; id 1 is not used.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// A channel: its token, the node id at the other end and its path.
public final class ChannelParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ChannelParcelable> CREATOR = new VariantParcelCreator(7);
    public final String token;
    public final String nodeId;
    public final String path;

    public ChannelParcelable(String token, String nodeId, String path) {
        this.token = token;
        this.nodeId = nodeId;
        this.path = path;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each string below is skipped when it is null, because writeNull is false, so a partly
        // filled channel writes only the fields it has.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.token, false);
        SafeParcelWriter.writeString(parcel, 3, this.nodeId, false);
        SafeParcelWriter.writeString(parcel, 4, this.path, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
