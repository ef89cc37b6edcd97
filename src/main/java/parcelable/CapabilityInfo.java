/*
 * Holds a capability name and the list of nodes that have it, and refuses null for either at
 * construction. Equality and hashing both use the name and the list, so equal objects hash alike.
 * writeToParcel stores the name as safe-parcel field 2 and the list as field 3, and CREATOR
 * handles decoding.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

// A capability: its name and the nodes (NodeParcelable) that have it.
public final class CapabilityInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CapabilityInfo> CREATOR = new VariantParcelCreator(6);
    public final List nodes;
    public final String name;

    /**
     * The fields are assigned before the checks, but a null argument still makes the constructor
     * throw, so no instance escapes with a null name or list.
     */
    public CapabilityInfo(String name, ArrayList nodes) {
        this.name = name;
        this.nodes = nodes;
        Preconditions.checkNotNull(name);
        Preconditions.checkNotNull(nodes);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact-class test, rather than instanceof, means only another CapabilityInfo can
        // match.
        if (obj != null && CapabilityInfo.class == obj.getClass()) {
            CapabilityInfo capabilityInfo = (CapabilityInfo) obj;
            List otherNodes = capabilityInfo.nodes;
            String otherName = capabilityInfo.name;
            String ownName = this.name;
            // Equal only when name and nodes both match, each compared with null allowed.
            if (ownName != null ? ownName.equals(otherName) : otherName == null) {
                List ownNodes = this.nodes;
                if (ownNodes != null ? ownNodes.equals(otherNodes) : otherNodes == null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String name = this.name;
        int nameHash = name != null ? name.hashCode() : 0;
        List nodes = this.nodes;
        // This gives the same result as a 31-based hash seeded with 1. For example, name hash 1
        // and nodes hash 2 give (1+31)*31+2 = 994.
        return ((nameHash + 31) * 31) + (nodes != null ? nodes.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // String.valueOf renders a null list as "null" instead of throwing.
        return "CapabilityInfo{" + this.name + ", " + String.valueOf(this.nodes) + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns the header position, and finishObjectHeader writes the payload
        // size back there, so every field write must sit between the two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field numbers 2 and 3 are the keys a reader matches on, so renumbering them stops older
        // parcels from decoding.
        SafeParcelWriter.writeString(parcel, 2, this.name, false);
        SafeParcelWriter.writeTypedList(parcel, 3, this.nodes, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
