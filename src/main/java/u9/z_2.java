package u9;

/** Turns the bytes of one chunk read from a stream into a value. */
public interface z_2 {
    Object decode(byte[] bytes, int count);
}
