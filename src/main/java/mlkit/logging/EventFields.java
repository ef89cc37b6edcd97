package mlkit.logging;

/**
 * Event fields, filled by the caller: the segmenter event (k type, l details) or the input image
 * stats (k/j format, i duration ms, l bytes, m width, n height, o rotation).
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
