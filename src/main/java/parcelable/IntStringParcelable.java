package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import model.ParcelableBase;
import safeparcel.ParcelWriter;

// Parcelable model type: an integer paired with a string.
// Parcel creator / selector id: 1.
public final class IntStringParcelable extends ParcelableBase {
    public static final Parcelable.Creator<IntStringParcelable> CREATOR = new ParcelableCreator(1);

    public final int code;
    public final String text;

    public IntStringParcelable(int code, String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field 2 holds code and field 3 holds text, matching case 1 of ParcelableCreator. A
        // parcel without field 3 yields null text.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(code);
        ParcelWriter.writeString(parcel, 3, text);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
