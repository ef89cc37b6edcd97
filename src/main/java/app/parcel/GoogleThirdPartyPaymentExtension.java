package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ToggleState: ParcelCreator dispatch tag 4; writeToParcel writes the field ids CREATOR reads.
public final class GoogleThirdPartyPaymentExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GoogleThirdPartyPaymentExtension> CREATOR = new ParcelCreator(4);
    public final boolean thirdPartyPayment;

    public GoogleThirdPartyPaymentExtension(boolean z3) {
        this.thirdPartyPayment = z3;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.thirdPartyPayment);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
