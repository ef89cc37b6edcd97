package nc;

/** Stand-in for the RuStore SDK's cancellable task (not served). */
public final class f_2 extends a_2 {
    private final c_2 inner;
    public final int kind;

    public f_2(c_2 inner, int kind) {
        this.inner = inner;
        this.kind = kind;
    }

    @Override
    public Object get() throws Exception {
        return inner.get();
    }
}
