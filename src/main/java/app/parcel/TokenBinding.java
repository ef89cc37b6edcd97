package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ChannelBuilder: ParcelCreator dispatch tag 18; writeToParcel writes the field ids CREATOR reads.
public final class TokenBinding extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TokenBinding> CREATOR = new ParcelCreator(18);
    public final String status;
    public final String tokenBindingId;

    public TokenBinding(String str16, String str17) {
        this.status = str16;
        this.tokenBindingId = str17;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.status, false);
        SafeParcelWriter.writeString(parcel, 3, this.tokenBindingId, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
