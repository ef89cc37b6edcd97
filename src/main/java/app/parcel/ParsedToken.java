package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

// ParcelCreator kind 13: the credential type, parcelled as its string value.
public enum ParsedToken implements Parcelable {
    PUBLIC_KEY("public-key");

    public static final Parcelable.Creator<ParsedToken> CREATOR = new ParcelCreator(13);
    private final String value;

    ParsedToken(String value) {
        this.value = value;
    }

    public static ParsedToken fromString(String value) throws ParsedTokenException {
        for (ParsedToken each : values()) {
            if (each.value.equals(value)) {
                return each;
            }
        }
        throw new ParsedTokenException(value);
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
