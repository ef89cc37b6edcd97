/*
 * Writes a data item's uri, its assets bundle and its raw data into a Parcel in SafeParcel form
 * under ids 2, 4 and 5; ids 1 and 3 are not used.
 */
package parcelable;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// A data item: uri, assets and data.
public final class DataItemParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataItemParcelable> CREATOR = new VariantParcelCreator(14);
    public final Uri uri;
    public final Bundle assets;
    public final byte[] data;

    public DataItemParcelable(Uri uri, Bundle assets, byte[] data) {
        this.uri = uri;
        this.assets = assets;
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 2, this.uri, flags, false);
        // writeBundle places the bundle under field 4. Like the uri and the data, it is skipped
        // entirely when null, since writeNull is false.
        SafeParcelWriter.writeBundle(parcel, 4, this.assets, false);
        SafeParcelWriter.writeByteArray(parcel, 5, this.data, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
