/*
 * Parcels the single txAuthSimple string as field 1 of a SafeParcelable object; the constructor
 * stores it unchanged.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The txAuthSimple extension input: the transaction text to confirm.
public final class SimpleTransactionAuthorizationExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SimpleTransactionAuthorizationExtension> CREATOR = new ParcelCreator(16);
    public final String txAuthSimple;

    public SimpleTransactionAuthorizationExtension(String txAuthSimple) {
        this.txAuthSimple = txAuthSimple;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null text writes no field at all, and the object is then only
        // its header.
        SafeParcelWriter.writeString(parcel, 1, this.txAuthSimple, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
