/*
 * Pairs an integer code with a string and writes them as safe-parcel fields 2 and 3.
 * ParcelableCreator with tag 1 reads them back and leaves code 0 or text null when a field is
 * absent.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type: an integer paired with a string.
public final class IntStringParcelable extends AbstractSafeParcelable {
    /**
     * Tag 1 selects the IntStringParcelable branch in both createFromParcel and newArray.
     */
    public static final Parcelable.Creator<IntStringParcelable> CREATOR = new ParcelableCreator(1);

    public final int code;
    public final String text;

    public IntStringParcelable(int code, String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, code);
        // With writeNull false, a null text is omitted from the parcel, and the reader then keeps
        // its null default.
        SafeParcelWriter.writeString(parcel, 3, text, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
