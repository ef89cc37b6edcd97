package events;

/**
 * What an analytics event carries: the kind of listener call it stands for.
 */
public final class EventArg {
    public final int kind;

    public EventArg(int kind) {
        this.kind = kind;
    }
}
