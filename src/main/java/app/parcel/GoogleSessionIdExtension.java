/*
 * Writes one long session id as field 1 of a safe-parcel object, which AuthenticationExtensions
 * nests under its id 6.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Google's extension input that carries a session id.
public final class GoogleSessionIdExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GoogleSessionIdExtension> CREATOR = new ParcelCreator(2);
    /**
     * Any long, including 0 and negative values, is written as is; nothing marks the id as unset.
     */
    public final long sessionId;

    public GoogleSessionIdExtension(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // writeLong stores the 8-byte value right after the field header.
        SafeParcelWriter.writeLong(parcel, 1, this.sessionId);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
