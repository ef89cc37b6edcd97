package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import base.ParcelableBase;
import writer.ParcelWriter;

public final class EnvelopeParcel extends ParcelableBase {
    public static final Parcelable.Creator<EnvelopeParcel> CREATOR = new ParcelableCreator(0);

    public final int code;

    public final PayloadItem payload;

    public EnvelopeParcel(int code, PayloadItem payload) {
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // start is handed to finishHeader, so every field write must sit between these two calls
        // or it falls outside the header.
        int start = ParcelWriter.beginHeader(parcel, 20293);
        // Field 2 is a 4-byte int, field 3 the nested payload.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.code);
        ParcelWriter.writeParcelable(parcel, 3, this.payload, flags);
        ParcelWriter.finishHeader(parcel, start);
    }
}
