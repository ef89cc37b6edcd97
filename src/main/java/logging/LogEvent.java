package logging;

/** One logged event: its fields and their kind. */
public final class LogEvent {
    public final mlkit.logging.EventFields fields;
    public final int kind;

    public LogEvent(mlkit.logging.EventFields event, int kind) {
        this.fields = event;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
