package events;

/**
 * An event of some kind that a ThreadBound dispatches to its listeners.
 */
public final class DispatchEvent {
    public final int kind;

    public DispatchEvent(int kind) {
        this.kind = kind;
    }
}
