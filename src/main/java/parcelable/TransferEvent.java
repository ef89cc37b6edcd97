package parcelable;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.VariantParcelCreator;

// Parcelable model type TransferEvent: VariantParcelCreator dispatch tag 22; writeToParcel writes the field ids CREATOR reads.
public final class TransferEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TransferEvent> CREATOR = new VariantParcelCreator(22);
    public final int transferInt;
    public final ParcelFileDescriptor transferDescriptor;

    public TransferEvent(int transferInt, ParcelFileDescriptor transferDescriptor) {
        this.transferInt = transferInt;
        this.transferDescriptor = transferDescriptor;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.transferInt);
        SafeParcelWriter.writeParcelable(parcel, 3, this.transferDescriptor, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
