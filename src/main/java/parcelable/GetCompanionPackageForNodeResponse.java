/*
 * Returns a status code and a package name as a two-field SafeParcel. The name is written with
 * Parcel.writeString inside field 3.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// The wearable service's reply with a node's companion package (IWearableCallbacks code 37): status code and package name.
public final class GetCompanionPackageForNodeResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetCompanionPackageForNodeResponse> CREATOR = new VariantParcelCreator(26);
    public final int statusCode;
    public final String packageName;

    public GetCompanionPackageForNodeResponse(int statusCode, String packageName) {
        this.statusCode = statusCode;
        this.packageName = packageName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // With false, a null packageName writes no field 3, and the reader then keeps its default
        // instead of seeing an explicit null.
        SafeParcelWriter.writeString(parcel, 3, this.packageName, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
