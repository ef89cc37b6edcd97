/*
 * Runs as media3's callback for one compress export and ends that job. The plugin's job map is
 * shared with cancellation: whichever side removes the job id first owns the call, so a listener
 * that arrives after a cancel returns without touching any file. Either outcome first removes the
 * progress runnable from the main handler; it is read from tick[0] at that moment rather than
 * captured earlier. Failure deletes the partial output before any retry, and a fromFallback input
 * is deleted on each outcome that ends the job here.
 */
package tech.elvedor.mybaby;

import android.os.Process;

import androidx.media3.transformer.Composition;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.Transformer;

import com.getcapacitor.PluginCall;

import java.io.File;
import java.io.IOException;

/**
 * Ends a compress job on the main looper: resolves with the output's metadata, or retries the export
 * with HDR read as SDR, then through the FFmpeg fallback on 64-bit devices, before rejecting.
 */
public final class ExportListener implements Transformer.Listener {
    private final VideoPlugin plugin;
    private final Runnable[] tick;
    private final String jobId;
    private final boolean fromFallback;
    private final File in;
    private final File out;
    private final long durationMs;
    private final PluginCall call;
    private final long startMs;
    private final int outW;
    private final int outH;
    private final int maxBitrate;
    private final int mode;
    private final long endMs;

    public ExportListener(VideoPlugin plugin, Runnable[] tick, String jobId, boolean fromFallback, File in, File out,
            long durationMs, PluginCall call, long startMs, int outW, int outH, int maxBitrate, int mode, long endMs) {
        this.plugin = plugin;
        this.tick = tick;
        this.jobId = jobId;
        this.fromFallback = fromFallback;
        this.in = in;
        this.out = out;
        this.durationMs = durationMs;
        this.call = call;
        this.startMs = startMs;
        this.outW = outW;
        this.outH = outH;
        this.maxBitrate = maxBitrate;
        this.mode = mode;
        this.endMs = endMs;
    }

    @Override
    public void onCompleted(Composition composition, ExportResult result) {
        // A cancelled job is already gone and its call already rejected.
        if (VideoPlugin.jobsOf(plugin).remove(jobId) == null) return;
        VideoPlugin.mainHandlerOf(plugin).removeCallbacks(tick[0]);
        VideoPlugin.progressDone(plugin, jobId);
        // With fromFallback set, the input is the fallback's intermediate file, so it is no longer
        // needed once this export has finished.
        if (fromFallback) in.delete();
        try {
            call.resolve(VideoPlugin.probeNative(out));
        } catch (IOException e) {
            // The output exists but could not be probed, so it is removed rather than left behind
            // unreported.
            out.delete();
            call.reject("compress failed", "VIDEO_EXPORT_FAILED", null, null);
        }
    }

    @Override
    public void onError(Composition composition, ExportResult result, ExportException e) {
        if (VideoPlugin.jobsOf(plugin).remove(jobId) == null) return;
        VideoPlugin.mainHandlerOf(plugin).removeCallbacks(tick[0]);
        out.delete();
        // Retries run in order. A tone-mapped export first gets the HDR-as-SDR retry. Any other
        // mode goes to FFmpeg once, and only when this export did not already come from the
        // fallback, so a fallback output that fails again is rejected instead of looping.
        if (mode == Composition.HDR_MODE_TONE_MAP_HDR_TO_SDR_USING_OPEN_GL) {
            // Tone mapping failed: the same export once more with HDR read as SDR.
            VideoPlugin.retryExport(plugin, call, jobId, in, out, startMs, endMs, outW, outH, maxBitrate);
        } else if (!fromFallback && Process.is64Bit()) {
            VideoPlugin.fallbackFor(plugin, call, jobId, in, out, startMs, durationMs, outW, outH, maxBitrate,
                    e.getErrorCodeName());
        } else {
            if (fromFallback) in.delete();
            call.reject("compress failed", "VIDEO_EXPORT_FAILED", null, null);
        }
    }
}
