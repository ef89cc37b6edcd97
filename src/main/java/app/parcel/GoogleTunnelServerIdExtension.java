/*
 * Writes one String as field 1 of a safe-parcel object, which AuthenticationExtensions nests under
 * its id 9.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Google's extension input that names the tunnel server.
public final class GoogleTunnelServerIdExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GoogleTunnelServerIdExtension> CREATOR = new ParcelCreator(5);
    /**
     * May be null, unlike the boolean extensions; the object is then written as a header with no
     * fields.
     */
    public final String tunnelServerId;

    public GoogleTunnelServerIdExtension(String tunnelServerId) {
        this.tunnelServerId = tunnelServerId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Passing false for writeNull is what drops a null id instead of writing a null string
        // marker.
        SafeParcelWriter.writeString(parcel, 1, this.tunnelServerId, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
