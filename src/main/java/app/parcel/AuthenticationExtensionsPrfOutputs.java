/*
 * Holds the PRF extension output, a flag plus an optional BlobValue of results, and writes the
 * flag as id 1 and the results' bytes as id 2.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import bytes.BlobValue;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The PRF extension output: whether PRF is enabled, and the evaluation results.
public final class AuthenticationExtensionsPrfOutputs extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthenticationExtensionsPrfOutputs> CREATOR = new ParcelCreator(28);
    /**
     * Always written, even when false, because a primitive has no null form to omit.
     */
    public final boolean enabled;
    public final BlobValue results;

    public AuthenticationExtensionsPrfOutputs(boolean enabled, BlobValue results) {
        this.enabled = enabled;
        this.results = results;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.enabled);
        // When results is null nothing goes under id 2, so a reader sees the field as absent
        // rather than as an empty array.
        SafeParcelWriter.writeByteArray(parcel, 2, this.results == null ? null : this.results.toByteArray(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
