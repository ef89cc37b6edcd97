package app.parcel2;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parcelable model type ResultErrorHandler: VariantParcelCreator dispatch tag 3; writeToParcel writes the field ids CREATOR reads.
public final class ResultErrorHandler extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResultErrorHandler> CREATOR = new VariantParcelCreator(3);
    public final Uri uri;
    public final int handlerInt2;

    public ResultErrorHandler(Uri uri, int handlerInt2) {
        this.uri = uri;
        this.handlerInt2 = handlerInt2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.uri, flags, false);
        SafeParcelWriter.writeInt(parcel, 2, this.handlerInt2);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
