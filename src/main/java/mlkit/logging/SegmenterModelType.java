package mlkit.logging;

/** Segmenter model type, as logged. */
public enum SegmenterModelType {
    TYPE_THIN
}
