package bytes;

import java.util.Arrays;

/**
 * An immutable run of bytes: copyOf takes its own copy, toByteArray hands out another.
 */
public final class BlobValue {
    private final byte[] bytes;

    private BlobValue(byte[] bytes) {
        this.bytes = bytes;
    }

    public static BlobValue copyOf(int length, byte[] source) {
        return new BlobValue(Arrays.copyOf(source, length));
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlobValue && Arrays.equals(bytes, ((BlobValue) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
