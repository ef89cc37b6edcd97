package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

// ParcelCreator kind 0: the authenticator attachment, parcelled as its string value.
public enum AccountToken implements Parcelable {
    PLATFORM("platform"),
    CROSS_PLATFORM("cross-platform");

    public static final Parcelable.Creator<AccountToken> CREATOR = new ParcelCreator(0);
    private final String value;

    AccountToken(String value) {
        this.value = value;
    }

    public static AccountToken fromString(String value) throws AccountTokenException {
        for (AccountToken each : values()) {
            if (each.value.equals(value)) {
                return each;
            }
        }
        throw new AccountTokenException(value);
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
