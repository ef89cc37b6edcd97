package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type ConnectionConfiguration: VariantParcelCreator dispatch tag 0; writeToParcel writes the field ids CREATOR reads.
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

    public ConnectionConfiguration(String configString2, String configString3, int configInt4, int configInt5, boolean configFlag6, boolean configFlag7, String configString8, boolean configFlag9, String configString10, String configString11, int configInt12, ArrayList configStrings13, boolean configFlag14, boolean configFlag15, ConnectionRestrictions jsReplyProxy, boolean configFlag17, DataItemFilterList resultList, int configInt19) {
        this.name = configString2;
        this.address = configString3;
        this.type = configInt4;
        this.role = configInt5;
        this.enabled = configFlag6;
        this.connected = configFlag7;
        this.peerNodeId = configString8;
        this.btlePriority = configFlag9;
        this.nodeId = configString10;
        this.packageName = configString11;
        this.connectionRetryStrategy = configInt12;
        this.allowedConfigPackages = configStrings13;
        this.migrating = configFlag14;
        this.dataItemSyncEnabled = configFlag15;
        this.connectionRestrictions = jsReplyProxy;
        this.removeConnectionWhenBondRemovedByUser = configFlag17;
        this.dataItemFilters = resultList;
        this.maxSupportedRemoteAndroidSdkVersion = configInt19;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.name, false);
        SafeParcelWriter.writeString(parcel, 3, this.address, false);
        SafeParcelWriter.writeInt(parcel, 4, this.type);
        SafeParcelWriter.writeInt(parcel, 5, this.role);
        SafeParcelWriter.writeBoolean(parcel, 6, this.enabled);
        SafeParcelWriter.writeBoolean(parcel, 7, this.connected);
        SafeParcelWriter.writeString(parcel, 8, this.peerNodeId, false);
        SafeParcelWriter.writeBoolean(parcel, 9, this.btlePriority);
        SafeParcelWriter.writeString(parcel, 10, this.nodeId, false);
        SafeParcelWriter.writeString(parcel, 11, this.packageName, false);
        SafeParcelWriter.writeInt(parcel, 12, this.connectionRetryStrategy);
        SafeParcelWriter.writeStringList(parcel, 13, this.allowedConfigPackages, false);
        SafeParcelWriter.writeBoolean(parcel, 14, this.migrating);
        SafeParcelWriter.writeBoolean(parcel, 15, this.dataItemSyncEnabled);
        SafeParcelWriter.writeParcelable(parcel, 16, this.connectionRestrictions, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 17, this.removeConnectionWhenBondRemovedByUser);
        SafeParcelWriter.writeParcelable(parcel, 18, this.dataItemFilters, flags, false);
        SafeParcelWriter.writeInt(parcel, 19, this.maxSupportedRemoteAndroidSdkVersion);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
