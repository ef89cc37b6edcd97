package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type DataEntry: VariantParcelCreator dispatch tag 12; writeToParcel writes the field ids CREATOR reads.
public final class ConsentResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConsentResponse> CREATOR = new VariantParcelCreator(12);
    public final int statusCode;
    public final boolean hasTosConsent;
    public final boolean hasLoggingConsent;
    public final boolean hasCloudSyncConsent;
    public final boolean hasLocationConsent;
    public final ArrayList accountConsentRecords;
    public final String nodeId;
    public final Long lastUpdateRequestedTime;

    public ConsentResponse(int entryInt1, boolean entryFlag2, boolean entryFlag3, boolean entryFlag4, boolean entryFlag5, ArrayList entryTags, String entryString7, Long entryLong8) {
        this.statusCode = entryInt1;
        this.hasTosConsent = entryFlag2;
        this.hasLoggingConsent = entryFlag3;
        this.hasCloudSyncConsent = entryFlag4;
        this.hasLocationConsent = entryFlag5;
        this.accountConsentRecords = entryTags;
        this.nodeId = entryString7;
        this.lastUpdateRequestedTime = entryLong8;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.statusCode);
        SafeParcelWriter.writeBoolean(parcel, 2, this.hasTosConsent);
        SafeParcelWriter.writeBoolean(parcel, 3, this.hasLoggingConsent);
        SafeParcelWriter.writeBoolean(parcel, 4, this.hasCloudSyncConsent);
        SafeParcelWriter.writeBoolean(parcel, 5, this.hasLocationConsent);
        SafeParcelWriter.writeTypedList(parcel, 6, this.accountConsentRecords, false);
        SafeParcelWriter.writeString(parcel, 7, this.nodeId, false);
        SafeParcelWriter.writeLongObject(parcel, 8, this.lastUpdateRequestedTime, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
