/*
 * Writes a status code and a count of deleted items into a Parcel in SafeParcel form as int fields
 * 2 and 3.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply to deleting data items (IWearableCallbacks code 6): status code and the number deleted.
public final class DeleteDataItemsResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DeleteDataItemsResponse> CREATOR = new VariantParcelCreator(15);
    public final int statusCode;
    public final int numDeleted;

    /**
     * Stores both values unchecked, so a negative count would be written as it is.
     */
    public DeleteDataItemsResponse(int statusCode, int numDeleted) {
        this.statusCode = statusCode;
        this.numDeleted = numDeleted;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // Both ints are always written, so a count of 0 still appears as field 3: the header
        // 0x00040003 followed by 0.
        SafeParcelWriter.writeInt(parcel, 3, this.numDeleted);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
