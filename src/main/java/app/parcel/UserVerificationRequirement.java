package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

// The user verification requirement, parcelled as its string value.
// Stays written: javac 17 rejects the real UserVerificationRequirement class file (its constructor's
// parameter annotations do not match its parameters).
public enum UserVerificationRequirement implements Parcelable {
    REQUIRED("required"),
    PREFERRED("preferred"),
    DISCOURAGED("discouraged");

    public static final Parcelable.Creator<UserVerificationRequirement> CREATOR = new ParcelCreator(21);
    private final String value;

    UserVerificationRequirement(String value) {
        this.value = value;
    }

    public static UserVerificationRequirement fromString(String value) throws UnsupportedUserVerificationRequirementException {
        for (UserVerificationRequirement each : values()) {
            if (each.value.equals(value)) {
                return each;
            }
        }
        throw new UnsupportedUserVerificationRequirementException(value);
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
