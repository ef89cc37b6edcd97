package parcelable;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import app.parcel2.VariantParcelCreator;

// Parcelable model type PayloadItem: VariantParcelCreator dispatch tag 14; writeToParcel writes the field ids CREATOR reads.
public final class PayloadItem extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PayloadItem> CREATOR = new VariantParcelCreator(14);
    public final Uri payloadItemUri;
    public final Bundle payloadItemBundle;
    public final byte[] payloadItemBytes;

    public PayloadItem(Uri payloadItemUri, Bundle payloadItemBundle, byte[] payloadItemBytes) {
        this.payloadItemUri = payloadItemUri;
        this.payloadItemBundle = payloadItemBundle;
        this.payloadItemBytes = payloadItemBytes;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 2, this.payloadItemUri, flags, false);
        SafeParcelWriter.writeBundle(parcel, 4, this.payloadItemBundle, false);
        SafeParcelWriter.writeByteArray(parcel, 5, this.payloadItemBytes, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
