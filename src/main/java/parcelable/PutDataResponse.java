/*
 * Returns a status code and the stored data item as a SafeParcel. It uses the same field layout as
 * the data-item lookup reply: status in field 2 and the item nested in field 3.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply to a put-data call (IWearableCallbacks code 3): status code and the stored data item.
public final class PutDataResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PutDataResponse> CREATOR = new ParcelableCreator(15);
    public final int statusCode;
    public final DataItemParcelable dataItem;

    public PutDataResponse(int statusCode, DataItemParcelable dataItem) {
        this.statusCode = statusCode;
        this.dataItem = dataItem;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // The flags pass through to the nested item, and a null item writes no field 3.
        SafeParcelWriter.writeParcelable(parcel, 3, this.dataItem, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
