package datastate;

/** The state before any data was read. */
public final class FeedMarker extends TwinRowRenderer {
    public static final FeedMarker INSTANCE = new FeedMarker();

    private FeedMarker() {
        super(-1);
    }
}
