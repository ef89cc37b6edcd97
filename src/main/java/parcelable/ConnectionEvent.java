package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.VariantParcelCreator;

// Parcelable model type ConnectionEvent: VariantParcelCreator dispatch tag 15; writeToParcel writes the field ids CREATOR reads.
public final class ConnectionEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionEvent> CREATOR = new VariantParcelCreator(15);
    public final int connectionEventInt2;
    public final int connectionEventInt3;

    public ConnectionEvent(int connectionEventInt2, int connectionEventInt3) {
        this.connectionEventInt2 = connectionEventInt2;
        this.connectionEventInt3 = connectionEventInt3;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.connectionEventInt2);
        SafeParcelWriter.writeInt(parcel, 3, this.connectionEventInt3);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
