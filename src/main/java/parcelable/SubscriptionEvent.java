package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.VariantParcelCreator;

// Parcelable model type SubscriptionEvent: VariantParcelCreator dispatch tag 20; writeToParcel writes the field ids CREATOR reads.
public final class SubscriptionEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SubscriptionEvent> CREATOR = new VariantParcelCreator(20);
    public final int subscriptionInt;
    public final CapabilityInfo capabilityInfo;

    public SubscriptionEvent(int subscriptionInt, CapabilityInfo capabilityInfo) {
        this.subscriptionInt = subscriptionInt;
        this.capabilityInfo = capabilityInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.subscriptionInt);
        SafeParcelWriter.writeParcelable(parcel, 3, this.capabilityInfo, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
