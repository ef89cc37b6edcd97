package datastate;

/** A read that failed; the next read tries again. */
public final class FailedState extends StoreState {
    public final Throwable error;

    public FailedState(Throwable error, int version) {
        super(version);
        this.error = error;
    }
}
