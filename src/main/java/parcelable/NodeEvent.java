package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.ConnectionConfiguration;
import app.parcel2.VariantParcelCreator;

// Parcelable model type NodeEvent: VariantParcelCreator dispatch tag 27; writeToParcel writes the field ids CREATOR reads.
public final class NodeEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NodeEvent> CREATOR = new VariantParcelCreator(27);
    public final int nodeEventInt;
    public final ConnectionConfiguration connectionConfiguration;

    public NodeEvent(int nodeEventInt, ConnectionConfiguration connectionConfiguration) {
        this.nodeEventInt = nodeEventInt;
        this.connectionConfiguration = connectionConfiguration;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.nodeEventInt);
        SafeParcelWriter.writeParcelable(parcel, 3, this.connectionConfiguration, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
