package util;

/** A byte array read from position up to limit; bytesLeft() is the bytes left, reset(n) resets to n bytes. */
public final class ParsableBytes {
    public byte[] data;
    public int position;
    private int limit;

    public ParsableBytes() {
        this.data = new byte[0];
    }

    public int bytesLeft() {
        return limit - position;
    }

    /** Empties the array for n bytes, growing the buffer when it is too small. */
    public void reset(int n) {
        if (data.length < n) {
            data = new byte[n];
        }
        position = 0;
        limit = n;
    }
}
