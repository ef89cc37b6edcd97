package tracing;

/** Tracing helpers of the work runtime. */
public final class Tracing {
    private Tracing() {}

    public static boolean isEnabled() {
        return androidx.tracing.Trace.isEnabled();
    }

    /** A section label as the tracer takes it: at most 127 characters. */
    public static String sectionLabel(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }
}
