/*
 * Writes a data-item lookup result as a safe-parcel object holding a status code and a nested data
 * item.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class GetDataItemResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetDataItemResponse> CREATOR = new ParcelableCreator(0);

    public final int statusCode;

    public final DataItemParcelable dataItem;

    public GetDataItemResponse(int statusCode, DataItemParcelable dataItem) {
        this.statusCode = statusCode;
        this.dataItem = dataItem;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned start position lets finishObjectHeader fill in the object's total size, so
        // every field write must fall between these two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 2 is a 4-byte int, field 3 the nested payload.
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // With the last argument false, a null dataItem leaves field 3 out entirely.
        SafeParcelWriter.writeParcelable(parcel, 3, this.dataItem, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
