package storetasks;

/** Stand-in for the RuStore SDK's cancellable task (not served). */
public final class CancellableDeferred extends Deferred {
    private final ChainedDeferred inner;
    public final int kind;

    public CancellableDeferred(ChainedDeferred inner, int kind) {
        this.inner = inner;
        this.kind = kind;
    }

    @Override
    public Object get() throws Exception {
        return inner.get();
    }
}
