package datastate;

/** The store was closed; its state no longer changes. */
public final class ClosedState extends StoreState {
    public final Throwable cause;

    public ClosedState(Throwable cause) {
        super(Integer.MAX_VALUE);
        this.cause = cause;
    }
}
