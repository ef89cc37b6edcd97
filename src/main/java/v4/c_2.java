package v4;

/** Segmenter creation details (kind 12): k = options, j = outcome. */
public final class c_2 {
    public Object j;
    public Object k;

    public c_2(int kind, boolean unused) {
    }
}
