package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type TagInfo: VariantParcelCreator dispatch tag 9; writeToParcel writes the field ids CREATOR reads.
public final class AccountConsentRecord extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountConsentRecord> CREATOR = new VariantParcelCreator(9);
    public final String account;
    public final boolean hasConsent;

    public AccountConsentRecord(String tagString, boolean tagFlag) {
        this.account = tagString;
        this.hasConsent = tagFlag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.account, false);
        SafeParcelWriter.writeBoolean(parcel, 2, this.hasConsent);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
