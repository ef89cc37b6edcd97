package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

// ParcelCreator kind 21: the user verification requirement, parcelled as its string value.
// Stays written: javac 17 rejects the real UserVerificationRequirement class file (its constructor's
// parameter annotations do not match its parameters).
public enum MediaSessionCallback implements Parcelable {
    REQUIRED("required"),
    PREFERRED("preferred"),
    DISCOURAGED("discouraged");

    public static final Parcelable.Creator<MediaSessionCallback> CREATOR = new ParcelCreator(21);
    private final String value;

    MediaSessionCallback(String value) {
        this.value = value;
    }

    public static MediaSessionCallback fromString(String value) throws MediaSessionException {
        for (MediaSessionCallback each : values()) {
            if (each.value.equals(value)) {
                return each;
            }
        }
        throw new MediaSessionException(value);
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
