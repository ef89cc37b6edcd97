package androidx.fragment.app;

/** RTSP headers in building: their multimap (j), made on first use. */
public final class r_2 {
    public final int kind;
    public Object j;

    public r_2(int kind) {
        this.kind = kind;
    }
}
