package extractor;

/** Input read and peeked by an extractor. */
public interface ExtractorInput {
    /** Peeks length bytes into target at offset. */
    void readFully(byte[] target, int offset, int length);

    void resetPeek();

    void skipFully(int length);

    /** The input length, or -1 when unknown. */
    long getLength();

    long getPosition();
}
