package logging;

import mlkit.logging.EventFields;

/** One logged event: its fields and their kind. */
public final class LogEvent {
    public final EventFields fields;
    public final int kind;

    public LogEvent(EventFields fields, int kind) {
        this.fields = fields;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
