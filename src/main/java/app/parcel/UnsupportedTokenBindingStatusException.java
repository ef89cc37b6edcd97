package app.parcel;

// A string that names no TokenBindingStatus value.
public final class UnsupportedTokenBindingStatusException extends Exception {
    public UnsupportedTokenBindingStatusException(String value) {
        super("BackCallback " + value + " not supported");
    }
}
