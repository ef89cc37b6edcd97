package app.parcel;

// A string that names no UserVerificationRequirement value.
public final class UnsupportedUserVerificationRequirementException extends Exception {
    public UnsupportedUserVerificationRequirementException(String value) {
        super("MediaSessionCallback " + value + " not supported");
    }
}
