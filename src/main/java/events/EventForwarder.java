package events;

/** Hands events on to one listener. */
public final class EventForwarder {
    public final Object listener;

    public EventForwarder(Object listener) {
        this.listener = listener;
    }
}
