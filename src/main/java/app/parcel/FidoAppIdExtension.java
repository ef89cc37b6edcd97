package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

// Read by ParcelCreator only nested in another type; its fields travel as one payload.
public final class FidoAppIdExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FidoAppIdExtension> CREATOR = new NestedCreator<>(FidoAppIdExtension::new, FidoAppIdExtension[]::new);
    public final byte[] payload;

    public FidoAppIdExtension(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        NestedCreator.write(parcel, payload);
    }
}
