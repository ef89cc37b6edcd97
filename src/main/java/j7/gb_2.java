package j7;

/** Logged event types. */
public enum gb_2 {
    ON_DEVICE_SUBJECT_SEGMENTATION_CREATE
}
