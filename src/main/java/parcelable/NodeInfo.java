package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.ConnectionConfiguration;
import app.parcel2.VariantParcelCreator;

// Parcelable model type NodeInfo: VariantParcelCreator dispatch tag 28; writeToParcel writes the field ids CREATOR reads.
public final class NodeInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NodeInfo> CREATOR = new VariantParcelCreator(28);
    public final int nodeInfoInt;
    public final ConnectionConfiguration[] configurations;

    public NodeInfo(int nodeInfoInt, ConnectionConfiguration[] configurations) {
        this.nodeInfoInt = nodeInfoInt;
        this.configurations = configurations;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.nodeInfoInt);
        SafeParcelWriter.writeTypedArray(parcel, 3, this.configurations, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
