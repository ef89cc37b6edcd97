package x0;

/**
 * The final state of a closed data store, with the cause it was closed for.
 */
public final class l0_2 {
    public final Throwable cause;

    public l0_2(Throwable cause) {
        this.cause = cause;
    }
}
