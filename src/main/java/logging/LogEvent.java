package logging;

/** One logged event: its fields and their kind. */
public final class LogEvent {
    public final l.d3_2 fields;
    public final int kind;

    public LogEvent(l.d3_2 event, int kind) {
        this.fields = event;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
