package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.VariantParcelCreator;

// Parcelable model type FeatureSource: VariantParcelCreator dispatch tag 16; writeToParcel writes the field ids CREATOR reads.
public final class FeatureSource extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FeatureSource> CREATOR = new VariantParcelCreator(16);
    public final byte[] featureBytes;

    public FeatureSource(byte[] featureBytes) {
        this.featureBytes = featureBytes;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeByteArray(parcel, 1, this.featureBytes, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
