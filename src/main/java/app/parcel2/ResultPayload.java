package app.parcel2;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ResultPayload: VariantParcelCreator dispatch tag 4; writeToParcel writes the field ids CREATOR reads.
public final class ResultPayload extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResultPayload> CREATOR = new VariantParcelCreator(4);
    public final Uri payloadUri;
    public final Bundle payloadBundle;
    public final byte[] payloadBytes;
    public final long payloadLong;

    public ResultPayload(Uri payloadUri, Bundle payloadBundle, byte[] payloadBytes, long payloadLong) {
        this.payloadUri = payloadUri;
        this.payloadBundle = payloadBundle;
        this.payloadBytes = payloadBytes;
        this.payloadLong = payloadLong;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 2, this.payloadUri, flags, false);
        SafeParcelWriter.writeBundle(parcel, 4, this.payloadBundle, false);
        SafeParcelWriter.writeByteArray(parcel, 5, this.payloadBytes, false);
        SafeParcelWriter.writeLong(parcel, 6, this.payloadLong);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
