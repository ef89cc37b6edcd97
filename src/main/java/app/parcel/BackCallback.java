package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

// ParcelCreator kind 17: the token binding status, parcelled as its string value.
// Stays written: javac 17 rejects the real TokenBinding.TokenBindingStatus class file (its constructor's
// parameter annotations do not match its parameters).
public enum BackCallback implements Parcelable {
    PRESENT("present"),
    SUPPORTED("supported"),
    NOT_SUPPORTED("not-supported");

    public static final Parcelable.Creator<BackCallback> CREATOR = new ParcelCreator(17);
    private final String value;

    BackCallback(String value) {
        this.value = value;
    }

    public static BackCallback fromString(String value) throws BackCallbackException {
        for (BackCallback each : values()) {
            if (each.value.equals(value)) {
                return each;
            }
        }
        throw new BackCallbackException(value);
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
