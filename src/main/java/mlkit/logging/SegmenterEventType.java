package mlkit.logging;

/** Logged event types. */
public enum SegmenterEventType {
    ON_DEVICE_SUBJECT_SEGMENTATION_CREATE
}
