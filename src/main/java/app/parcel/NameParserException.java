package app.parcel;

// A string that names no NameParser value.
public final class NameParserException extends Exception {
    public NameParserException(String value) {
        super("NameParser " + value + " not supported");
    }
}
