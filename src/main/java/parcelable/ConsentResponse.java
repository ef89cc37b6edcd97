/*
 * Writes a status code, four consent flags, a list of per-account records, a node id and a last
 * update time into a Parcel in SafeParcel form under ids 1 to 8, in id order. The account records
 * are nested SafeParcel objects. The flags and status are always written, while the list, node id
 * and time are dropped when null.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// The consent state (IWearableCallbacks code 38): status code, consent flags, account records, node id, last update time.
public final class ConsentResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConsentResponse> CREATOR = new VariantParcelCreator(12);
    public final int statusCode;
    public final boolean hasTosConsent;
    public final boolean hasLoggingConsent;
    public final boolean hasCloudSyncConsent;
    public final boolean hasLocationConsent;
    public final ArrayList accountConsentRecords;
    public final String nodeId;
    /**
     * Boxed so that the time can be absent; a null value produces no field 8.
     */
    public final Long lastUpdateRequestedTime;

    public ConsentResponse(int statusCode, boolean hasTosConsent, boolean hasLoggingConsent, boolean hasCloudSyncConsent, boolean hasLocationConsent, ArrayList accountConsentRecords, String nodeId, Long lastUpdateRequestedTime) {
        this.statusCode = statusCode;
        this.hasTosConsent = hasTosConsent;
        this.hasLoggingConsent = hasLoggingConsent;
        this.hasCloudSyncConsent = hasCloudSyncConsent;
        this.hasLocationConsent = hasLocationConsent;
        this.accountConsentRecords = accountConsentRecords;
        this.nodeId = nodeId;
        this.lastUpdateRequestedTime = lastUpdateRequestedTime;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.statusCode);
        SafeParcelWriter.writeBoolean(parcel, 2, this.hasTosConsent);
        SafeParcelWriter.writeBoolean(parcel, 3, this.hasLoggingConsent);
        SafeParcelWriter.writeBoolean(parcel, 4, this.hasCloudSyncConsent);
        SafeParcelWriter.writeBoolean(parcel, 5, this.hasLocationConsent);
        // Each AccountConsentRecord in the list writes its own object header, account and flag
        // within field 6.
        SafeParcelWriter.writeTypedList(parcel, 6, this.accountConsentRecords, false);
        SafeParcelWriter.writeString(parcel, 7, this.nodeId, false);
        // When the time is set, writeLongObject writes a header of size 8 followed by the long;
        // with writeNull false, a null time adds nothing.
        SafeParcelWriter.writeLongObject(parcel, 8, this.lastUpdateRequestedTime, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
