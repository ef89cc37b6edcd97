package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

// Read by ParcelCreator only nested in another type; its fields travel as one payload.
public final class CableAuthenticationExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CableAuthenticationExtension> CREATOR = new NestedCreator<>(CableAuthenticationExtension::new, CableAuthenticationExtension[]::new);
    public final byte[] payload;

    public CableAuthenticationExtension(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        NestedCreator.write(parcel, payload);
    }
}
