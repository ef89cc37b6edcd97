package a9;

/** One logged event: its fields and their kind. */
public final class b_2 {
    public final l.d3_2 a;
    public final int b;

    public b_2(l.d3_2 event, int kind) {
        this.a = event;
        this.b = kind;
    }

    @Override
    public String toString() {
        return a.toString();
    }
}
