package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type TimeSegment: ParcelableCreator dispatch tag 18; writeToParcel writes the field ids CREATOR reads.
public final class TimeSegment extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TimeSegment> CREATOR = new ParcelableCreator(18);
    public final int code;
    public final int kind;

    public TimeSegment(int code, int kind) {
        this.code = code;
        this.kind = kind;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.code);
        SafeParcelWriter.writeInt(parcel, 3, this.kind);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
