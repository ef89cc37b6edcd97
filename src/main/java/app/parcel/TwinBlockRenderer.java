package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import bytes.BlobValue;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type TwinBlockRenderer: ParcelCreator dispatch tag 6; writeToParcel writes the field ids CREATOR reads.
public final class TwinBlockRenderer extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TwinBlockRenderer> CREATOR = new ParcelCreator(6);
    public final BlobValue bArr;
    public final BlobValue bArr2;
    public final BlobValue bArr3;
    public final int i2;

    public TwinBlockRenderer(BlobValue bArr, BlobValue bArr2, BlobValue bArr3, int i2) {
        this.bArr = bArr;
        this.bArr2 = bArr2;
        this.bArr3 = bArr3;
        this.i2 = i2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeByteArray(parcel, 1, this.bArr == null ? null : this.bArr.toByteArray(), false);
        SafeParcelWriter.writeByteArray(parcel, 2, this.bArr2 == null ? null : this.bArr2.toByteArray(), false);
        SafeParcelWriter.writeByteArray(parcel, 3, this.bArr3 == null ? null : this.bArr3.toByteArray(), false);
        SafeParcelWriter.writeInt(parcel, 4, this.i2);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
