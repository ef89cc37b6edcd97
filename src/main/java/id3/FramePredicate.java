package id3;

/** Tells which ID3 frames to decode. */
public interface FramePredicate {
    boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
}
