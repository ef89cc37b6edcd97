package parcelable;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.VariantParcelCreator;

// Parcelable model type SyncEvent: VariantParcelCreator dispatch tag 21; writeToParcel writes the field ids CREATOR reads.
public final class SyncEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SyncEvent> CREATOR = new VariantParcelCreator(21);
    public final int syncInt;
    public final ParcelFileDescriptor parcelFileDescriptor;

    public SyncEvent(int syncInt, ParcelFileDescriptor parcelFileDescriptor) {
        this.syncInt = syncInt;
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.syncInt);
        SafeParcelWriter.writeParcelable(parcel, 3, this.parcelFileDescriptor, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
