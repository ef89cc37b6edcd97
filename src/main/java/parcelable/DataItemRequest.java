package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.VariantParcelCreator;

// Parcelable model type DataItemRequest: VariantParcelCreator dispatch tag 11; writeToParcel writes the field ids CREATOR reads.
public final class DataItemRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataItemRequest> CREATOR = new VariantParcelCreator(11);
    public final int requestInt;

    public DataItemRequest(int requestInt) {
        this.requestInt = requestInt;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.requestInt);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
