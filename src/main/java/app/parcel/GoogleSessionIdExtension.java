package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type DurationState: ParcelCreator dispatch tag 2; writeToParcel writes the field ids CREATOR reads.
public final class GoogleSessionIdExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GoogleSessionIdExtension> CREATOR = new ParcelCreator(2);
    public final long sessionId;

    public GoogleSessionIdExtension(long j) {
        this.sessionId = j;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 1, this.sessionId);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
