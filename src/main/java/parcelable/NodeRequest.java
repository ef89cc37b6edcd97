package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.VariantParcelCreator;

// Parcelable model type NodeRequest: VariantParcelCreator dispatch tag 25; writeToParcel writes the field ids CREATOR reads.
public final class NodeRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NodeRequest> CREATOR = new VariantParcelCreator(25);
    public final int nodeRequestInt;
    public final boolean nodeRequestFlag;

    public NodeRequest(int nodeRequestInt, boolean nodeRequestFlag) {
        this.nodeRequestInt = nodeRequestInt;
        this.nodeRequestFlag = nodeRequestFlag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.nodeRequestInt);
        SafeParcelWriter.writeBoolean(parcel, 3, this.nodeRequestFlag);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
