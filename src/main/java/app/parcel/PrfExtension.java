/*
 * Holds the PRF extension input as an array of byte arrays and writes it as field 1 of a
 * safe-parcel object, which AuthenticationExtensions nests under its id 11.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The PRF extension input: the byte arrays to evaluate.
public final class PrfExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PrfExtension> CREATOR = new ParcelCreator(7);
    public final byte[][] evaluations;

    public PrfExtension(byte[][] evaluations) {
        this.evaluations = evaluations;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // writeByteArrayArray writes the outer count and then each inner array; a null outer array
        // leaves the field out.
        SafeParcelWriter.writeByteArrayArray(parcel, 1, this.evaluations, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
