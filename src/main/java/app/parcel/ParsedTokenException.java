package app.parcel;

// A string that names no ParsedToken value.
public final class ParsedTokenException extends Exception {
    public ParsedTokenException(String value) {
        super("ParsedToken " + value + " not supported");
    }
}
