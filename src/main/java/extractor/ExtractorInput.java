package extractor;

/** Input read and peeked by an extractor. */
public interface ExtractorInput {
    /** Peeks length bytes into target at offset. */
    void peekFully(byte[] target, int offset, int length);

    /** Moves the peek position on by length bytes. */
    void advancePeekPosition(int length);

    void resetPeek();

    void skipFully(int length);

    /** The input length, or -1 when unknown. */
    long getLength();

    long getPosition();

    /** The position of the next peek. */
    long getPeekPosition();
}
