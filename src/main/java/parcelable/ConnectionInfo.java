package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.VariantParcelCreator;

// Parcelable model type ConnectionInfo: VariantParcelCreator dispatch tag 10; writeToParcel writes the field ids CREATOR reads.
public final class ConnectionInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionInfo> CREATOR = new VariantParcelCreator(10);
    public final int connectionInfoInt;

    public ConnectionInfo(int connectionInfoInt) {
        this.connectionInfoInt = connectionInfoInt;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.connectionInfoInt);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
