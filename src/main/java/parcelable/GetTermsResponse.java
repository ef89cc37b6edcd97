/*
 * Returns a status code and a list of Term objects as a SafeParcel. Its field ids start at 1,
 * unlike most replies here, so a reader must expect the status in field 1 and the list in field 2.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// The wearable service's reply with the terms (IWearableCallbacks code 49): status code and a Term list.
public final class GetTermsResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetTermsResponse> CREATOR = new ParcelableCreator(9);
    public final int statusCode;
    public final ArrayList terms;

    public GetTermsResponse(int statusCode, ArrayList terms) {
        this.statusCode = statusCode;
        this.terms = terms;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.statusCode);
        // The raw ArrayList must hold Parcelable items. writeTypedList writes the size first and
        // then each item with its own length, and a null list omits field 2.
        SafeParcelWriter.writeTypedList(parcel, 2, this.terms, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
