package tech.elvedor.mybaby;

/** A point on the plan timeline: a feed, or an event (medical); upcoming ones are highlighted. */
public final class FeedMarker {
    public final long at;
    public final boolean event;
    public final boolean upcoming;
    public final String label;

    public FeedMarker(long at, boolean event, boolean upcoming, String label) {
        this.at = at;
        this.event = event;
        this.upcoming = upcoming;
        this.label = label;
    }
}
