/*
 * Writes a single boolean flag as field 1 of a safe-parcel object; AuthenticationExtensions nests
 * it under its own id 5.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Google's extension input that requests multiple assertions.
public final class GoogleMultiAssertionExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GoogleMultiAssertionExtension> CREATOR = new ParcelCreator(1);
    /**
     * Written even when false, since a primitive cannot be left out as null.
     */
    public final boolean requestForMultiAssertion;

    public GoogleMultiAssertionExtension(boolean requestForMultiAssertion) {
        this.requestForMultiAssertion = requestForMultiAssertion;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // The header calls around this write record the object's length, so a reader knows where
        // the object stops before it reads id 1.
        SafeParcelWriter.writeBoolean(parcel, 1, this.requestForMultiAssertion);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
