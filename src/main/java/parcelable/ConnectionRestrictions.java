/*
 * Writes three lists into a Parcel in SafeParcel form. The allowed data item filters go as a typed
 * list in field 1, and the allowed capabilities and packages go as string lists in fields 2 and 3.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// The restrictions of a ConnectionConfiguration: allowed data item filters, capabilities and packages.
public final class ConnectionRestrictions extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionRestrictions> CREATOR = new VariantParcelCreator(2);
    public final ArrayList allowedDataItemFilters;
    public final ArrayList allowedCapabilities;
    public final ArrayList allowedPackages;

    /**
     * The lists are kept as passed, not copied, so later changes made by the caller show up when
     * this object is parcelled.
     */
    public ConnectionRestrictions(ArrayList allowedDataItemFilters, ArrayList allowedCapabilities, ArrayList allowedPackages) {
        this.allowedDataItemFilters = allowedDataItemFilters;
        this.allowedCapabilities = allowedCapabilities;
        this.allowedPackages = allowedPackages;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Each filter is parcelled through its own writeToParcel, while fields 2 and 3 hold plain
        // strings.
        SafeParcelWriter.writeTypedList(parcel, 1, this.allowedDataItemFilters, false);
        SafeParcelWriter.writeStringList(parcel, 2, this.allowedCapabilities, false);
        SafeParcelWriter.writeStringList(parcel, 3, this.allowedPackages, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
