package j7;

/** The segmenter-creation details of a logged event. */
public final class be {
    public final v4.c_2 a;

    public be(v4.c_2 details) {
        this.a = details;
    }

    @Override
    public String toString() {
        return "{options=" + a.k + ", error=" + a.j + "}";
    }
}
