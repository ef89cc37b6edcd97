/*
 * Parcels a token binding's status and id strings as fields 2 and 3 of a SafeParcelable object.
 * Status is a plain string here, so this class does not check it against TokenBindingStatus
 * values.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The token binding of a request: its status and token binding id.
public final class TokenBinding extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TokenBinding> CREATOR = new ParcelCreator(18);
    public final String status;
    public final String tokenBindingId;

    public TokenBinding(String status, String tokenBindingId) {
        this.status = status;
        this.tokenBindingId = tokenBindingId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.status, false);
        // A null tokenBindingId is omitted, so only the status field is written when there is no
        // binding id.
        SafeParcelWriter.writeString(parcel, 3, this.tokenBindingId, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
