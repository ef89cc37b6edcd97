package events;

/** An event passed to an observer. */
public final class EventPayload {
    public final int type;
    public final Object value;

    public EventPayload(int type, Object value) {
        this.type = type;
        this.value = value;
    }
}
