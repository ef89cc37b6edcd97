/*
 * Holds every setting of one wearable connection and writes them into a Parcel in SafeParcel form,
 * one field per value, in id order from 2 to 19 inside a single object header. Primitive fields
 * are always written. The strings, the package list and the two nested objects are left out when
 * they are null. The nested restrictions and filter list write themselves through their own
 * writeToParcel with the same flags.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// A wearable connection configuration: name, address, type, role, flags, node and package settings (ids 2 to 19).
public final class ConnectionConfiguration extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionConfiguration> CREATOR = new VariantParcelCreator(0);
    public final String name;
    public final String address;
    public final int type;
    public final int role;
    public final boolean enabled;
    public final boolean connected;
    public final String peerNodeId;
    public final boolean btlePriority;
    public final String nodeId;
    public final String packageName;
    public final int connectionRetryStrategy;
    public final ArrayList allowedConfigPackages;
    public final boolean migrating;
    public final boolean dataItemSyncEnabled;
    public final ConnectionRestrictions connectionRestrictions;
    public final boolean removeConnectionWhenBondRemovedByUser;
    public final DataItemFilterList dataItemFilters;
    public final int maxSupportedRemoteAndroidSdkVersion;

    /**
     * Stores each argument as given, with nothing checked or copied, so the list and the nested
     * objects stay shared with the caller.
     */
    public ConnectionConfiguration(String name, String address, int type, int role, boolean enabled, boolean connected, String peerNodeId, boolean btlePriority, String nodeId, String packageName, int connectionRetryStrategy, ArrayList allowedConfigPackages, boolean migrating, boolean dataItemSyncEnabled, ConnectionRestrictions connectionRestrictions, boolean removeConnectionWhenBondRemovedByUser, DataItemFilterList dataItemFilters, int maxSupportedRemoteAndroidSdkVersion) {
        this.name = name;
        this.address = address;
        this.type = type;
        this.role = role;
        this.enabled = enabled;
        this.connected = connected;
        this.peerNodeId = peerNodeId;
        this.btlePriority = btlePriority;
        this.nodeId = nodeId;
        this.packageName = packageName;
        this.connectionRetryStrategy = connectionRetryStrategy;
        this.allowedConfigPackages = allowedConfigPackages;
        this.migrating = migrating;
        this.dataItemSyncEnabled = dataItemSyncEnabled;
        this.connectionRestrictions = connectionRestrictions;
        this.removeConnectionWhenBondRemovedByUser = removeConnectionWhenBondRemovedByUser;
        this.dataItemFilters = dataItemFilters;
        this.maxSupportedRemoteAndroidSdkVersion = maxSupportedRemoteAndroidSdkVersion;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The returned start must be handed to finishObjectHeader after the last field; that call
        // writes the object's total length back at this position.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.name, false);
        SafeParcelWriter.writeString(parcel, 3, this.address, false);
        SafeParcelWriter.writeInt(parcel, 4, this.type);
        SafeParcelWriter.writeInt(parcel, 5, this.role);
        // Booleans are written as an int field of size 4 holding 1 or 0, so like ints they are
        // never skipped.
        SafeParcelWriter.writeBoolean(parcel, 6, this.enabled);
        SafeParcelWriter.writeBoolean(parcel, 7, this.connected);
        SafeParcelWriter.writeString(parcel, 8, this.peerNodeId, false);
        SafeParcelWriter.writeBoolean(parcel, 9, this.btlePriority);
        SafeParcelWriter.writeString(parcel, 10, this.nodeId, false);
        SafeParcelWriter.writeString(parcel, 11, this.packageName, false);
        SafeParcelWriter.writeInt(parcel, 12, this.connectionRetryStrategy);
        // writeStringList writes the count and then each string. A null list adds no field 13.
        SafeParcelWriter.writeStringList(parcel, 13, this.allowedConfigPackages, false);
        SafeParcelWriter.writeBoolean(parcel, 14, this.migrating);
        SafeParcelWriter.writeBoolean(parcel, 15, this.dataItemSyncEnabled);
        // The restrictions are written with their own object header inside field 16, so any change
        // to ConnectionRestrictions also changes the bytes written here.
        SafeParcelWriter.writeParcelable(parcel, 16, this.connectionRestrictions, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 17, this.removeConnectionWhenBondRemovedByUser);
        SafeParcelWriter.writeParcelable(parcel, 18, this.dataItemFilters, flags, false);
        // An int header packs size 4 into the upper 16 bits and the id into the lower, so field 19
        // gets the header 0x00040013.
        SafeParcelWriter.writeInt(parcel, 19, this.maxSupportedRemoteAndroidSdkVersion);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
