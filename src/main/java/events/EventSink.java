package events;

/**
 * An event of some kind that a ThreadBound dispatches to its listeners.
 */
public final class EventSink {
    public final int kind;

    public EventSink(int kind) {
        this.kind = kind;
    }
}
