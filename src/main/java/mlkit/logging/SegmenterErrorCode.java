package mlkit.logging;

/** Segmenter creation outcome, as logged. */
public enum SegmenterErrorCode {
    NO_ERROR
}
