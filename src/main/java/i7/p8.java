package i7;

/** Tracing helpers of the work runtime. */
public final class p8 {
    private p8() {}

    public static boolean b() {
        return androidx.tracing.Trace.isEnabled();
    }

    /** A section label as the tracer takes it: at most 127 characters. */
    public static String c(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }
}
