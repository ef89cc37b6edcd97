package i7;

/** The input image info of a logged event. */
public final class g7_2 {
    public final l.d3_2 a;

    public g7_2(l.d3_2 stats) {
        this.a = stats;
    }

    @Override
    public String toString() {
        return a.toString();
    }
}
