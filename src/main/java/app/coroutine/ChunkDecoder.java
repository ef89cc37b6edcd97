package app.coroutine;

/** Turns the bytes of one chunk read from a stream into a value. */
public interface ChunkDecoder {
    Object decode(byte[] bytes, int count);
}
