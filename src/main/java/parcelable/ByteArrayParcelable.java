/*
 * Wraps one byte array and writes it into a Parcel in SafeParcel form as field 1.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// A single byte array value.
public final class ByteArrayParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ByteArrayParcelable> CREATOR = new VariantParcelCreator(16);
    public final byte[] value;

    public ByteArrayParcelable(byte[] value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // The array's length is written along with its bytes. A null array is skipped entirely
        // because writeNull is false, which leaves an object with only its header.
        SafeParcelWriter.writeByteArray(parcel, 1, this.value, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
