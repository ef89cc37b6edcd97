package app.parcel;

// A string that names no AccountToken value.
public final class AccountTokenException extends Exception {
    public AccountTokenException(String value) {
        super("AccountToken " + value + " not supported");
    }
}
