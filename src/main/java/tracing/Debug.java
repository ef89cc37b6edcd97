package tracing;

import java.util.LinkedHashMap;

/**
 * The debug trace of the media pipeline (media3 DebugTraceUtil): events by component, empty while
 * tracing is disabled.
 */
public final class Debug {
    public static final LinkedHashMap<String, Object> traces = new LinkedHashMap<>();

    private Debug() {
    }
}
