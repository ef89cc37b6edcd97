package muxing;

/**
 * A muxing failure with its error code (media3 Transformer ExportException: 1000 unexpected, 7002
 * muxing timeout).
 */
public class MuxerError extends Exception {
    public final int errorCode;
    public final int kind;

    public MuxerError(String message, Throwable cause, int errorCode, int kind) {
        super(message, cause);
        this.errorCode = errorCode;
        this.kind = kind;
    }

    public static MuxerError create(int errorCode, Throwable cause) {
        return new MuxerError("Unexpected error", cause, errorCode, 0);
    }
}
