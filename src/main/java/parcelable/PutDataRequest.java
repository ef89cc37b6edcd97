/*
 * Bundles a data-item write into a SafeParcel: the target uri, an assets Bundle, the raw payload
 * bytes and a sync deadline. Field id 3 is never written, so the fields on the wire are 2, 4, 5
 * and 6.
 */
package parcelable;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// A request to put a data item: uri, assets, data and sync deadline.
public final class PutDataRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PutDataRequest> CREATOR = new VariantParcelCreator(4);
    public final Uri uri;
    public final Bundle assets;
    public final byte[] data;
    public final long syncDeadline;

    public PutDataRequest(Uri uri, Bundle assets, byte[] data, long syncDeadline) {
        this.uri = uri;
        this.assets = assets;
        this.data = data;
        this.syncDeadline = syncDeadline;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 2, this.uri, flags, false);
        // The Bundle is written through Parcel.writeBundle inside field 4. A null bundle writes no
        // field 4.
        SafeParcelWriter.writeBundle(parcel, 4, this.assets, false);
        // The bytes are written with their length. An empty array still produces field 5 with
        // length 0, while null omits it.
        SafeParcelWriter.writeByteArray(parcel, 5, this.data, false);
        // The deadline is written as an 8-byte long under id 6.
        SafeParcelWriter.writeLong(parcel, 6, this.syncDeadline);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
