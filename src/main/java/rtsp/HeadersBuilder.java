package rtsp;

/** RTSP headers in building: their multimap, made on first use. */
public final class HeadersBuilder {
    public final int kind;
    public Object namesAndValues;

    public HeadersBuilder(int kind) {
        this.kind = kind;
    }
}
