package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ByteBlobs: ParcelCreator default kind; writeToParcel writes the field ids CREATOR reads.
public final class ByteBlobs extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ByteBlobs> CREATOR = new ParcelCreator(-1);
    public final byte[] bArr13;
    public final byte[] bArr14;
    public final byte[] bArr15;
    public final byte[] bArr16;
    public final byte[] bArr17;

    public ByteBlobs(byte[] bArr13, byte[] bArr14, byte[] bArr15, byte[] bArr16, byte[] bArr17) {
        this.bArr13 = bArr13;
        this.bArr14 = bArr14;
        this.bArr15 = bArr15;
        this.bArr16 = bArr16;
        this.bArr17 = bArr17;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeByteArray(parcel, 2, this.bArr13, false);
        SafeParcelWriter.writeByteArray(parcel, 3, this.bArr14, false);
        SafeParcelWriter.writeByteArray(parcel, 4, this.bArr15, false);
        SafeParcelWriter.writeByteArray(parcel, 5, this.bArr16, false);
        SafeParcelWriter.writeByteArray(parcel, 6, this.bArr17, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
