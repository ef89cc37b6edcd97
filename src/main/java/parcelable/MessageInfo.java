package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;
import app.parcel2.VariantParcelCreator;

// Parcelable model type MessageInfo: VariantParcelCreator dispatch tag 17; writeToParcel writes the field ids CREATOR reads.
public final class MessageInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MessageInfo> CREATOR = new VariantParcelCreator(17);
    public final int messageInt;
    public final ArrayList messageCapabilities;

    public MessageInfo(int messageInt, ArrayList messageCapabilities) {
        this.messageInt = messageInt;
        this.messageCapabilities = messageCapabilities;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.messageInt);
        SafeParcelWriter.writeTypedList(parcel, 3, this.messageCapabilities, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
