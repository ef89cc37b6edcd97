package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type FlagState: ParcelCreator dispatch tag 1; writeToParcel writes the field ids CREATOR reads.
public final class GoogleMultiAssertionExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GoogleMultiAssertionExtension> CREATOR = new ParcelCreator(1);
    public final boolean requestForMultiAssertion;

    public GoogleMultiAssertionExtension(boolean z) {
        this.requestForMultiAssertion = z;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.requestForMultiAssertion);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
