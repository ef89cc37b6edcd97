package mlkit.logging;

/** An input-image event to log. */
public final class InputImageEvent {
    public final mlkit.logging.EventRecord record;

    public InputImageEvent(mlkit.logging.EventRecord record) {
        this.record = record;
    }

    @Override
    public String toString() {
        return String.valueOf(record.inputImageInfo);
    }
}
