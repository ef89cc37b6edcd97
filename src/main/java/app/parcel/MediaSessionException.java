package app.parcel;

// A string that names no MediaSessionCallback value.
public final class MediaSessionException extends Exception {
    public MediaSessionException(String value) {
        super("MediaSessionCallback " + value + " not supported");
    }
}
