package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

// Parcelable model type KeyedBlob: ParcelCreator dispatch tag 10; writeToParcel writes the field ids CREATOR reads.
public final class KeyedBlob extends AbstractSafeParcelable {
    public static final Parcelable.Creator<KeyedBlob> CREATOR = new ParcelCreator(10);
    public final String str7;
    public final byte[] bArr8;
    public final ArrayList arrayList3;

    public KeyedBlob(String str7, byte[] bArr8, ArrayList arrayList3) {
        this.str7 = str7;
        this.bArr8 = bArr8;
        this.arrayList3 = arrayList3;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.str7, false);
        SafeParcelWriter.writeByteArray(parcel, 3, this.bArr8, false);
        SafeParcelWriter.writeTypedList(parcel, 4, this.arrayList3, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
