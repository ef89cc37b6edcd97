package datastate;

/**
 * The final state of a closed data store, with the cause it was closed for.
 */
public final class FinalState {
    public final Throwable cause;

    public FinalState(Throwable cause) {
        this.cause = cause;
    }
}
