package q1;

/** A byte array read from position b up to limit; a() is the bytes left, J(n) resets to n bytes. */
public final class x_2 {
    public byte[] a;
    public int b;
    private int limit;

    public x_2() {
        this.a = new byte[0];
    }

    public int a() {
        return limit - b;
    }

    /** Empties the array for n bytes, growing the buffer when it is too small. */
    public void J(int n) {
        if (a.length < n) {
            a = new byte[n];
        }
        b = 0;
        limit = n;
    }
}
