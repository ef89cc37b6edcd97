package mlkit.logging;

import android.util.Log;

/** The segmenter's event logger (ML Kit telemetry): events are written to the debug log. */
public final class SegmenterLogger {
    private final String name;

    SegmenterLogger(String name) {
        this.name = name;
    }

    /** The logger's name. */
    public String getName() {
        return name;
    }

    void log(Object event, Object type, String loggerName) {
        Log.d(loggerName, type + " " + event);
    }
}
