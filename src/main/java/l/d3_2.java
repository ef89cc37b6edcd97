package l;

/**
 * Event fields, filled by the caller: the segmenter event (k type, l details) or the input image
 * stats (k/j format, i duration ms, l bytes, m width, n height, o rotation).
 */
public final class d3_2 {
    public Object j;
    public Object k;
    public Object l;
    public long i;
    public int m;
    public int n;
    public int o;

    @Override
    public String toString() {
        return "{j=" + j + ", k=" + k + ", l=" + l + ", i=" + i + ", m=" + m + ", n=" + n + ", o=" + o + "}";
    }
}
