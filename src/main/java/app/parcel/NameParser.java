package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

// ParcelCreator kind 15: the resident key requirement, parcelled as its string value.
public enum NameParser implements Parcelable {
    DISCOURAGED("discouraged"),
    PREFERRED("preferred"),
    REQUIRED("required");

    public static final Parcelable.Creator<NameParser> CREATOR = new ParcelCreator(15);
    private final String value;

    NameParser(String value) {
        this.value = value;
    }

    public static NameParser fromString(String value) throws NameParserException {
        for (NameParser each : values()) {
            if (each.value.equals(value)) {
                return each;
            }
        }
        throw new NameParserException(value);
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
