package events;

/**
 * An event handed to listeners on their executors: its kind and its value.
 */
public final class ListenerEvent {
    public final int kind;
    public final Object value;

    public ListenerEvent(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
