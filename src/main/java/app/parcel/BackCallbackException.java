package app.parcel;

// A string that names no BackCallback value.
public final class BackCallbackException extends Exception {
    public BackCallbackException(String value) {
        super("BackCallback " + value + " not supported");
    }
}
