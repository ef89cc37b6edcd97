package mlkit.logging;

/**
 * An event record of an input image; inputImageInfo holds the image info.
 */
public final class EventRecord {
    public Object inputImageInfo;

    public EventRecord(int kind, boolean unused) {
    }
}
