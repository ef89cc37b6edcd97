package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type SessionInfo: ParcelableCreator dispatch tag 3; writeToParcel writes the field ids CREATOR reads.
public final class SessionInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SessionInfo> CREATOR = new ParcelableCreator(3);
    public final int id;
    public final ArrayList featureSources;

    public SessionInfo(int id, ArrayList featureSources) {
        this.id = id;
        this.featureSources = featureSources;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.id);
        SafeParcelWriter.writeTypedList(parcel, 2, this.featureSources, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
