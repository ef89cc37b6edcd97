package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type MessageEvent: ParcelableCreator dispatch tag 5; writeToParcel writes the field ids CREATOR reads.
public final class MessageEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MessageEvent> CREATOR = new ParcelableCreator(5);
    public final int id;
    public final ClockBridge clockBridge;

    public MessageEvent(int id, ClockBridge clockBridge) {
        this.id = id;
        this.clockBridge = clockBridge;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.id);
        SafeParcelWriter.writeParcelable(parcel, 3, this.clockBridge, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
