package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type TimeScale: ParcelCreator dispatch tag 16; writeToParcel writes the field ids CREATOR reads.
public final class SimpleTransactionAuthorizationExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SimpleTransactionAuthorizationExtension> CREATOR = new ParcelCreator(16);
    public final String txAuthSimple;

    public SimpleTransactionAuthorizationExtension(String str15) {
        this.txAuthSimple = str15;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.txAuthSimple, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
