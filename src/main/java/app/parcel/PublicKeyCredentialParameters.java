package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type LabelCount: ParcelCreator dispatch tag 11; writeToParcel writes the field ids CREATOR reads.
public final class PublicKeyCredentialParameters extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PublicKeyCredentialParameters> CREATOR = new ParcelCreator(11);
    public final String type;
    public final Integer algorithm;

    public PublicKeyCredentialParameters(String str8, Integer num2) {
        this.type = str8;
        this.algorithm = num2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.type, false);
        SafeParcelWriter.writeIntegerObject(parcel, 3, this.algorithm, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
