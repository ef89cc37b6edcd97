package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

// The token binding status, parcelled as its string value.
// Stays written: javac 17 rejects the real TokenBinding.TokenBindingStatus class file (its constructor's
// parameter annotations do not match its parameters).
public enum TokenBindingStatus implements Parcelable {
    PRESENT("present"),
    SUPPORTED("supported"),
    NOT_SUPPORTED("not-supported");

    public static final Parcelable.Creator<TokenBindingStatus> CREATOR = new ParcelCreator(17);
    private final String value;

    TokenBindingStatus(String value) {
        this.value = value;
    }

    public static TokenBindingStatus fromString(String value) throws UnsupportedTokenBindingStatusException {
        for (TokenBindingStatus each : values()) {
            if (each.value.equals(value)) {
                return each;
            }
        }
        throw new UnsupportedTokenBindingStatusException(value);
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value);
    }
}
