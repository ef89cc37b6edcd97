package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ServiceInfo2: ParcelableCreator dispatch tag 2; writeToParcel writes the field ids CREATOR reads.
public final class ServiceInfo2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ServiceInfo2> CREATOR = new ParcelableCreator(2);
    public final int id;
    public final FeatureSource featureSource;

    public ServiceInfo2(int id, FeatureSource featureSource) {
        this.id = id;
        this.featureSource = featureSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.id);
        SafeParcelWriter.writeParcelable(parcel, 2, this.featureSource, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
