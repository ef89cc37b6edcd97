package pipeline;

import android.os.Trace;

/**
 * Ends the trace section the pipeline opened.
 */
public final class PipelineTrace {
    public static void end() {
        Trace.endSection();
    }
}
