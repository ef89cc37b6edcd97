package mlkit.logging;

/**
 * Event fields, filled by the caller: the segmenter event (type, payload = details) or the input
 * image stats (type/format, durationMs, payload = bytes, width, height, rotation).
 */
public final class EventFields {
    public Object format;
    public Object type;
    public Object payload;
    public long durationMs;
    public int width;
    public int height;
    public int rotation;

    @Override
    public String toString() {
        return "{j=" + format + ", k=" + type + ", l=" + payload + ", i=" + durationMs + ", m=" + width + ", n=" + height + ", o=" + rotation + "}";
    }
}
