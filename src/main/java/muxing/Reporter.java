package muxing;

/**
 * Receives a muxing error.
 */
public interface Reporter {
    void report(MuxerError error);
}
