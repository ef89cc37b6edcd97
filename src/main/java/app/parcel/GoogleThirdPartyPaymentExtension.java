/*
 * Writes one boolean as field 1 of a safe-parcel object, which AuthenticationExtensions nests
 * under its id 10.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Google's extension input that marks a third-party payment.
public final class GoogleThirdPartyPaymentExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GoogleThirdPartyPaymentExtension> CREATOR = new ParcelCreator(4);
    /**
     * A primitive, so it is always written; false is not distinguishable from an unset extension
     * at this level.
     */
    public final boolean thirdPartyPayment;

    public GoogleThirdPartyPaymentExtension(boolean thirdPartyPayment) {
        this.thirdPartyPayment = thirdPartyPayment;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Written inside its own object header, so this flag is a nested object in the outer
        // parcel rather than a bare boolean.
        SafeParcelWriter.writeBoolean(parcel, 1, this.thirdPartyPayment);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
