package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ConnectionEvent: VariantParcelCreator dispatch tag 15; writeToParcel writes the field ids CREATOR reads.
public final class DeleteDataItemsResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DeleteDataItemsResponse> CREATOR = new VariantParcelCreator(15);
    public final int statusCode;
    public final int numDeleted;

    public DeleteDataItemsResponse(int connectionEventInt2, int connectionEventInt3) {
        this.statusCode = connectionEventInt2;
        this.numDeleted = connectionEventInt3;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        SafeParcelWriter.writeInt(parcel, 3, this.numDeleted);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
