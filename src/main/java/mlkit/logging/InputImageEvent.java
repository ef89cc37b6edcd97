/*
 * Wraps an EventRecord; its string form is the record's inputImageInfo, or "null" when that is
 * unset.
 */
package mlkit.logging;

/** An input-image event to log. */
public final class InputImageEvent {
    public final EventRecord record;

    public InputImageEvent(EventRecord record) {
        this.record = record;
    }

    @Override
    public String toString() {
        return String.valueOf(record.inputImageInfo);
    }
}
