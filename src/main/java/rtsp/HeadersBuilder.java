package rtsp;

/** RTSP headers in building: their multimap (j), made on first use. */
public final class HeadersBuilder {
    public final int kind;
    public Object namesAndValues;

    public HeadersBuilder(int kind) {
        this.kind = kind;
    }
}
