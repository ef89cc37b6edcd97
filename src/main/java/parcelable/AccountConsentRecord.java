/*
 * Holds one account name and its consent flag, and writes them into a Parcel in SafeParcel form as
 * field 1 and field 2 inside one object header.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The consent record of one account in a ConsentResponse: the account and whether it consented.
public final class AccountConsentRecord extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountConsentRecord> CREATOR = new VariantParcelCreator(9);
    public final String account;
    public final boolean hasConsent;

    public AccountConsentRecord(String account, boolean hasConsent) {
        this.account = account;
        this.hasConsent = hasConsent;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null account is left out of the parcel rather than written as an
        // empty field.
        SafeParcelWriter.writeString(parcel, 1, this.account, false);
        SafeParcelWriter.writeBoolean(parcel, 2, this.hasConsent);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
