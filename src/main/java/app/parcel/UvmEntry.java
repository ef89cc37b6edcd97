package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type Metrics: ParcelCreator dispatch tag 23; writeToParcel writes the field ids CREATOR reads.
public final class UvmEntry extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UvmEntry> CREATOR = new ParcelCreator(23);
    public final int userVerificationMethod;
    public final short keyProtectionType;
    public final short matcherProtectionType;

    public UvmEntry(int i4, short s, short s2) {
        this.userVerificationMethod = i4;
        this.keyProtectionType = s;
        this.matcherProtectionType = s2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.userVerificationMethod);
        SafeParcelWriter.writeShort(parcel, 2, this.keyProtectionType);
        SafeParcelWriter.writeShort(parcel, 3, this.matcherProtectionType);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
