package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type ServiceEvent: ParcelableCreator dispatch tag 9; writeToParcel writes the field ids CREATOR reads.
public final class GetTermsResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetTermsResponse> CREATOR = new ParcelableCreator(9);
    public final int statusCode;
    public final ArrayList terms;

    public GetTermsResponse(int id, ArrayList items) {
        this.statusCode = id;
        this.terms = items;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.statusCode);
        SafeParcelWriter.writeTypedList(parcel, 2, this.terms, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
