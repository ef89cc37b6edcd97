package j7;

import android.util.Log;

/** The segmenter's event logger (ML Kit telemetry): events are written to the debug log. */
public final class vf {
    private final String name;

    vf(String name) {
        this.name = name;
    }

    /** The logger's name. */
    public String c() {
        return name;
    }

    void log(Object event, Object type, String loggerName) {
        Log.d(loggerName, type + " " + event);
    }
}
