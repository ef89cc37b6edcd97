package tech.elvedor.mybaby;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;

import b5.g_2;

import c8.e2_2;
import c8.r1_2;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import n1.g0_2;
import n1.z_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import u1.i1;

import w3.f1_2;
import w3.s1_2;
import w3.t1_2;
import w3.v_2;
import w3.z1_2;

/**
 * Capacitor plugin for picking, probing, compressing, and extracting stills from videos. Compression
 * runs through the media3 Transformer; on 64-bit devices FFmpeg serves as a fallback.
 */
@CapacitorPlugin(name = "Video")
public class VideoPlugin extends Plugin {
    static final long MAX_MS = 60_000;

    /** Transformer is main-thread-affine; decodes of uncertain length run off-thread. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, VideoJob> jobs = new ConcurrentHashMap<>();
    /** cancel() can arrive before compress() lands on the main thread. */
    private final Set<String> early = new HashSet<>();

    /**
     * "in" holds picked copies, while "out" holds exports, stills and fallback intermediates.
     * sweep() clears both after a day.
     */
    private File dir(String mode) {
        File d = new File(getContext().getCacheDir(), "video/" + mode);
        d.mkdirs();
        return d;
    }

    @ActivityCallback
    private void picked(PluginCall call, e.a_2 result) {
        if (call == null) return;
        ArrayList<Uri> uris = new ArrayList<>();
        Intent data = result.j;
        if (data != null) {
            ClipData clip = data.getClipData();
            // A multi-select result arrives as ClipData, a single pick as getData(). When ClipData
            // is present, getData() is ignored.
            if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            else if (data.getData() != null) uris.add(data.getData());
        }
        // Copy off the main thread, then resolve once with all results; per-file failures are reported.
        worker.execute(() -> {
            JSArray videos = new JSArray(), failures = new JSArray();
            for (Uri uri : uris) {
                File f;
                // A failed copy leaves no file behind and is recorded by code. The remaining URIs
                // still proceed.
                try { f = copy(uri); } catch (Exception e) { failures.put("VIDEO_PICK_COPY_FAILED"); continue; }
                // An unreadable copy is deleted so it isn't orphaned. LinkageError is caught in
                // case the native media libraries fail to load.
                try { videos.put(info(f)); }
                catch (Exception | LinkageError e) { f.delete(); failures.put("VIDEO_BAD_METADATA"); }
            }
            // Always resolves, even when every file failed; successes and failures come back in
            // separate lists.
            JSObject r = new JSObject();
            r.put("videos", videos);
            r.put("failures", failures);
            call.resolve(r);
        });
    }

    /** Copies a content URI into an owned file in the cache. */
    private File copy(Uri uri) throws Exception {
        ContentResolver cr = getContext().getContentResolver();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(uri));
        // The extension comes from the MIME type, falling back to mp4 when unknown.
        File f = new File(dir("in"), UUID.randomUUID() + "." + (ext != null ? ext : "mp4"));
        try (InputStream in = cr.openInputStream(uri); OutputStream out = new FileOutputStream(f)) {
            // Thrown inside the try so the catch below removes the empty file.
            if (in == null) throw new Exception("no stream");
            byte[] buf = new byte[64 * 1024];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) { f.delete(); throw e; }
        return f;
    }

    private static File file(String path) {
        if (path == null || path.isEmpty()) return null;
        File f = new File(path.startsWith("file://") ? Uri.parse(path).getPath() : path);
        return f.isFile() ? f : null;
    }

    public static JSObject info(File f) throws IOException, JSONException {
        try { return nativeInfo(f); }
        // Only 64-bit devices may fall back to FFprobe; elsewhere the native error surfaces.
        catch (Exception e) { if (!Process.is64Bit()) throw e; }
        // Limits FFprobe to local files, the listed containers, and the first video stream.
        String[] args = {"-v", "error", "-protocol_whitelist", "file", "-format_whitelist", "mov,matroska,webm,avi",
                "-select_streams", "v:0", "-show_entries",
                "format=duration,bit_rate:stream=width,height:stream_side_data=rotation", "-of", "json",
                f.getAbsolutePath()};
        b5.a_2 probe = new b5.d_2(args, FFmpegKitConfig.i_2);
        probe.h = 2;
        probe.c = new Date();
        String[] arguments = probe.e;
        try {
            int rc = FFmpegKitConfig.nativeFFprobeExecute(probe.a, arguments);
            probe.i = new g_2(rc, 0);
            probe.h = 4;
            probe.d = new Date();
        } catch (Exception failure) {
            probe.j = d5.a_2.a(failure);
            probe.h = 3;
            probe.d = new Date();
            Log.w("ffmpeg-kit", "FFprobe execute failed: " + FFmpegKitConfig.a(arguments) + "." + d5.a_2.a(failure));
        }
        g_2 returnCode = probe.i;
        // If execute threw, the return code was never set, and a null code counts as failure here.
        if (returnCode == null || returnCode.j != 0)
            throw new IOException("bad video");
        // Wait up to 5 s for the probe output to finish arriving.
        long waitStart = System.currentTimeMillis();
        // Waits in 100 ms steps for at most 5 s. If output is still in transit, whatever has
        // arrived is parsed, and a truncated result fails as a JSONException.
        while (FFmpegKitConfig.messagesInTransmit(probe.a) != 0
                && System.currentTimeMillis() < 5000 + waitStart) {
            synchronized (probe) {
                try {
                    probe.wait(100L);
                } catch (InterruptedException interrupted) {}
            }
        }
        if (FFmpegKitConfig.messagesInTransmit(probe.a) != 0) {
            Log.i("ffmpeg-kit",
                    String.format("getAllLogsAsString was called to return all logs but there are still logs being transmitted for session id %d.",
                    Long.valueOf(probe.a)));
        }
        JSONObject meta = new JSONObject(probe.b());
        // A file without a video stream throws here, and the exception goes to the caller.
        JSONObject st = meta.getJSONArray("streams").getJSONObject(0);
        JSONObject fmt = meta.getJSONObject("format");
        int rotation = 0;
        JSONArray side = st.optJSONArray("side_data_list");
        if (side != null) for (int i = 0; i < side.length(); i++) {
            JSONObject d = side.optJSONObject(i);
            // If several side-data entries carry a rotation, the last one wins.
            if (d != null && d.has("rotation")) rotation = d.optInt("rotation");
        }
        // Any quarter turn swaps the axes, and negative values work too since -90 % 180 != 0. So
        // 1920x1080 with rotation 90 is reported as 1080 wide and 1920 high.
        boolean swapped = (rotation % 180) != 0;
        JSObject r = new JSObject();
        r.put("duration", fmt.getDouble("duration"));
        r.f(st.getInt(swapped ? "height" : "width"), "width");
        r.f(st.getInt(swapped ? "width" : "height"), "height");
        // optLong yields 0 when bit_rate is absent, matching the native path.
        r.put("bitrate", fmt.optLong("bit_rate"));
        r.put("bytes", f.length());
        r.put("path", f.getAbsolutePath());
        return r;
    }

    private static JSObject nativeInfo(File f) throws IOException {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(f.getAbsolutePath());
            int[] wh = upright(r);
            JSObject o = new JSObject();
            double durationMs = num(r, MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Missing or unparsable keys read as 0 in num(), so a file lacking duration or size
            // fails here.
            if (durationMs <= 0 || wh[0] <= 0 || wh[1] <= 0) throw new IOException("bad video");
            o.put("path", f.getAbsolutePath());
            o.put("duration", durationMs / 1000.0);
            o.f(num(r, MediaMetadataRetriever.METADATA_KEY_BITRATE), "bitrate");
            o.f(wh[0], "width");
            o.f(wh[1], "height");
            o.put("bytes", f.length());
            return o;
        } finally { release(r); }
    }

    private static int num(MediaMetadataRetriever r, int key) {
        // A null or non-numeric value from extractMetadata becomes 0 rather than an exception.
        try { return Integer.parseInt(r.extractMetadata(key)); } catch (Exception e) { return 0; }
    }

    private static int[] upright(MediaMetadataRetriever r) {
        int w = num(r, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        int h = num(r, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        int rot = num(r, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        return rot % 180 == 0 ? new int[] {w, h} : new int[] {h, w};
    }

    /** Below API 27 there is no scaled frame API, so the frame is scaled down after decoding. */
    private static Bitmap frame(MediaMetadataRetriever r, double sec, int max, int option) {
        // Seconds to microseconds, so 1.5 s becomes 1,500,000.
        long us = (long) (sec * 1e6);
        if (Build.VERSION.SDK_INT >= 27) {
            int[] wh = upright(r);
            // The box is min(max, long edge) on both sides, so frames are never enlarged. With max
            // 160, a 1920x1080 video gives about 160x90. The Math.max(1, ...) keeps the box
            // positive when the size is unknown.
            int longEdge = Math.max(1, Math.max(wh[0], wh[1]));
            int target = Math.min(max, longEdge);
            return r.getScaledFrameAtTime(us, option, target, target);
        }
        Bitmap b = r.getFrameAtTime(us, option);
        if (b == null) return null;
        // For a 4000x3000 frame with max 2400, s = 0.6, giving 2400x1800. Frames already within
        // the limit are returned unscaled.
        float s = Math.min(1f, (float) max / Math.max(b.getWidth(), b.getHeight()));
        if (s >= 1f) return b;
        Bitmap small = Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * s), Math.round(b.getHeight() * s), true);
        // The original is recycled only when a scaled copy replaced it.
        b.recycle();
        return small;
    }

    private static void release(MediaMetadataRetriever r) {
        // Release failures are swallowed so they can't replace the result from a finally block.
        try { r.release(); } catch (Exception ignore) {}
    }

    private void progress(String jobId, double p) {
        JSObject o = new JSObject();
        o.put("jobId", jobId);
        // Clamped to the range 0 to 1.
        o.put("progress", Math.min(1, Math.max(0, p)));
        notifyListeners("progress", o);
    }

    public static Map jobsOf(VideoPlugin plugin) {
        return plugin.jobs;
    }

    public static Handler mainHandlerOf(VideoPlugin plugin) {
        return plugin.main;
    }

    public static void progressDone(VideoPlugin plugin, String jobId) {
        plugin.progress(jobId, 1.0);
    }

    public static void retryExport(VideoPlugin plugin, PluginCall call, String jobId, File in, File out, long startMs,
            long endMs, int outW, int outH, int maxBitrate) {
        // Re-runs the whole export directly with mode 3, where compress() uses 2.
        plugin.start(call, jobId, in, out, startMs, endMs, outW, outH, maxBitrate, 3, false);
    }

    public static void fallbackFor(VideoPlugin plugin, PluginCall call, String jobId, File in, File out, long startMs,
            long duration, int outW, int outH, int maxBitrate, String sourceCode) {
        plugin.startFallback(call, jobId, in, out, startMs, duration, outW, outH, maxBitrate, sourceCode);
    }

    public static JSObject probeNative(File f) throws IOException {
        return nativeInfo(f);
    }

    @PluginMethod
    public void pick(PluginCall call) {
        // Clear day-old cache files off the main thread.
        worker.execute(() -> sweep());
        // 1 uses the single-item picker, a positive limit uses multi-select with that limit, and 0
        // or less uses the cap.
        int limit = call.getInt("limit", 1);
        int cap = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ee.forgr.capacitor_updater.a_2.a() >= 2) ? MediaStore.getPickImagesMaxLimit() : Integer.MAX_VALUE;
        e.k_2 request = new e.k_2();
        request.a = f.e_2.a;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ee.forgr.capacitor_updater.a_2.a() >= 2)) {
            MediaStore.getPickImagesMaxLimit();
        }
        request.a = f.f_2.a;
        request.b = cap;
        request.c = f.d_2.a;
        Intent intent = limit == 1
            ? new androidx.fragment.app.m0_2(1).d(getContext(), request) : (limit > 0 ? new f.c_2(limit)
            : new f.c_2(cap)).d(getContext(), request);
        // The result is delivered to picked() by name.
        startActivityForResult(call, intent, "picked");
    }

    @PluginMethod
    public void compress(PluginCall call) {
        File in = file(call.getString("path", null));
        if (in == null) { call.reject("no file", "VIDEO_NO_FILE", null, null); return; }
        String jobId = call.getString("jobId", UUID.randomUUID().toString());
        // A negative start is treated as 0.
        double start = Math.max(0, call.getDouble("start", 0.0));
        Double end = call.getDouble("end", null);
        int maxSide = call.getInt("maxSide", 1280);
        int bitrate = call.getInt("bitrate", 2_000_000);
        worker.execute(() -> {
            long durationMs; int[] wh; int targetBitrate;
            try {
                JSONObject probe = info(in);
                durationMs = Math.round(probe.getDouble("duration") * 1000.0);
                wh = new int[] {probe.getInt("width"), probe.getInt("height")};
                long sourceBitrate = probe.optLong("bitrate");
                // Never exceeds the source bitrate: a 1.2 Mbps source requested at 2 Mbps is
                // encoded at 1.2 Mbps. An unknown source bitrate (0) keeps the requested value.
                targetBitrate = sourceBitrate > 0 ? (int) Math.min(bitrate, sourceBitrate) : bitrate;
            }
            catch (Exception | LinkageError e) { call.reject("bad video", "VIDEO_BAD_METADATA", null, null); return; }
            long startMs = Math.round(start * 1000.0);
            long endMs = end == null ? durationMs : Math.round(end * 1000.0);
            endMs = Math.min(endMs, durationMs);
            // End defaults to the duration and is clamped to both the duration and start + MAX_MS.
            // For a 90 s video with start 10 s and no end, the end is 70 s.
            endMs = Math.min(endMs, startMs + MAX_MS);   // at most MAX_MS per job
            // Covers a start at or beyond the end, and sizes that came back as 0.
            if (endMs <= startMs || wh[0] <= 0 || wh[1] <= 0) {
                call.reject("empty range", "VIDEO_EMPTY_RANGE", null, null);
                return;
            }
            // Capped at 1, so video is only ever scaled down. For 1920x1080 with maxSide 1280, the
            // scale is 0.6667, giving 1280x720.
            float scale = Math.min(1f, (float) maxSide / Math.max(wh[0], wh[1]));
            // Encoders want even dimensions.
            int outW = Math.max(2, Math.round(wh[0] * scale / 2f) * 2);
            int outH = Math.max(2, Math.round(wh[1] * scale / 2f) * 2);
            File out = new File(dir("out"), UUID.randomUUID() + ".mp4");
            long clipEndMs = endMs;
            // The Transformer must be built and driven on the main thread. clipEndMs exists
            // because endMs is reassigned and so can't be captured by the lambda.
            main.post(() -> start(call, jobId, in, out, startMs, clipEndMs, outW, outH, targetBitrate, 2, false));
        });
    }

    /** Builds the clipped, scaled export and starts it; runs on the main thread. */
    private void start(PluginCall call, String jobId, File in, File out, long startMs, long endMs, int outW, int outH, int maxBitrate, int mode, boolean fromFallback) {
        // Consumes a cancel that arrived early. The output file has not been created yet, so only
        // a fallback intermediate needs deleting.
        if (early.remove(jobId)) {
            if (fromFallback) in.delete();
            call.reject("cancelled", "cancelled", null, null); return;
        }
        c8.j0_2 emptySequence = c8.t0_2.j;
        r1_2 emptyRegular = r1_2.m;
        List emptyList = Collections.EMPTY_LIST;
        r1_2 empty = r1_2.m;
        n1.b0_2 liveBuilder = new n1.b0_2();
        n1.e0_2 requestMetadata = n1.e0_2.a;
        Uri uri = Uri.fromFile(in);
        n1.y_2 clippingBuilder = new n1.y_2();
        long clipStart = q1.l0_2.K(startMs);
        i7.a0_2.d(clipStart >= 0L);
        clippingBuilder.a = clipStart;
        long clipEnd = q1.l0_2.K(endMs);
        i7.a0_2.d(clipEnd == Long.MIN_VALUE || clipEnd >= 0L);
        clippingBuilder.b = clipEnd;
        n1.y_2 clipping = new z_2(clippingBuilder).a();
        n1.d0_2 localConfig;
        if (uri != null) {
            localConfig = new n1.d0_2(uri, null, null, emptyList, empty, -9223372036854775807L);
        } else {
            localConfig = null;
        }
        n1.a0_2 clippingConfig = new n1.a0_2(clipping);
        n1.c0_2 liveConfig = new n1.c0_2(liveBuilder);
        n1.j0_2 metadata = n1.j0_2.C;
        g0_2 mediaItem = new g0_2("", clippingConfig, localConfig, liveConfig, metadata, requestMetadata);
        ArrayList effects = new ArrayList<>();
        effects.add(new u1.n0_2());
        effects.add(i1.f(outW, outH));
        w3.b0_2 itemBuilder = new w3.b0_2();
        itemBuilder.a = mediaItem;
        itemBuilder.d = localConfig == null ? -9223372036854775807L : q1.l0_2.K(localConfig.e);
        itemBuilder.e = -2147483647;
        w3.i0_2 noEffects = itemBuilder.f = w3.i0_2.c;
        itemBuilder.g = n1.w0_2.d;
        itemBuilder.h = empty;
        itemBuilder.f = new w3.i0_2(emptyList, effects);
        w3.c0_2[] items = {new w3.c0_2(itemBuilder)};
        v4.l_2 sequenceBuilder = new v4.l_2();
        Integer marker = -2;
        int ignored = c8.y0.k;
        sequenceBuilder.j = new e2_2(marker);
        c8.r0_2 itemList = new c8.r0_2(4);
        itemList.f(items);
        sequenceBuilder.i_2 = itemList;
        w3.d0_2 sequence = new w3.d0_2(sequenceBuilder);
        w3.d0_2[] moreSequences = new w3.d0_2[0];
        c8.r0_2 sequenceList = new c8.r0_2(4);
        sequenceList.b(sequence);
        sequenceList.f(moreSequences);
        AbstractCollection sequences = sequenceList.g();
        w3.n_2 compositionBuilder = new w3.n_2();
        i7.a0_2.c("The composition must contain at least one EditedMediaItemSequence.", !sequences.isEmpty());
        compositionBuilder.b = c8.t0_2.o(sequences);
        compositionBuilder.c = n1.w0_2.e;
        compositionBuilder.d = noEffects;
        compositionBuilder.f = mode;
        w3.n_2 composition = compositionBuilder.a();
        Context context = getContext();
        v_2 encoderBuilder = new v_2(context);
        encoderBuilder.k = new z1_2(maxBitrate, 2, -1, -1, -1, -1, -1);
        encoderBuilder.l = new w3.e_2(96000);
        encoderBuilder.m = true;
        v_2 encoderFactory = new v_2(encoderBuilder);
        long duration = endMs - startMs;
        f1_2 holder = new f1_2();
        final Runnable[] tick = new Runnable[1];
        Object sharedDefault = s1_2.r;
        s1_2 builder = new s1_2(getContext());
        // Output is H.264 video with AAC audio. The checks below reject sample types the muxer
        // doesn't list.
        String videoMime = n1.m0_2.k("video/avc");
        i7.a0_2.g(n1.m0_2.j(videoMime), "Not a video MIME type: %s", videoMime);
        builder.c = videoMime;
        String audioMime = n1.m0_2.k("audio/mp4a-latm");
        i7.a0_2.g(n1.m0_2.g(audioMime), "Not an audio MIME type: %s", audioMime);
        builder.b = audioMime;
        builder.l = encoderFactory;
        ExportListener listener = new ExportListener(this, tick, jobId, fromFallback, in, out, duration, call, startMs,
                outW, outH, maxBitrate, mode, endMs);
        builder.i.a(listener);
        w3.r1_2 currentRequest = builder.d;
        com.google.android.gms.internal.play_billing.q0_2 requestBuilder;
        if (currentRequest == null) {
            requestBuilder = new com.google.android.gms.internal.play_billing.q0_2(0);
            requestBuilder.a = -1;
        } else {
            requestBuilder = currentRequest.a();
        }
        String requestedAudio = builder.b;
        if (requestedAudio != null) {
            requestBuilder.j(requestedAudio);
        }
        String requestedVideo = builder.c;
        if (requestedVideo != null) {
            requestBuilder.k(requestedVideo);
        }
        String audioSample = (builder.d = requestBuilder.b()).b;
        w3.z_2 muxerFactory = builder.m;
        if (audioSample != null) {
            int trackType = n1.m0_2.f(audioSample);
            i7.a0_2.q(muxerFactory.a.a(trackType).contains(audioSample), "Unsupported sample MIME type %s", audioSample);
        }
        String videoSample = builder.d.c;
        if (videoSample != null) {
            int trackType = n1.m0_2.f(videoSample);
            i7.a0_2.q(muxerFactory.a.a(trackType).contains(videoSample), "Unsupported sample MIME type %s", videoSample);
        }
        t1_2 t = new t1_2(builder.a, builder.d, builder.e, builder.f, builder.g, builder.h, builder.i, builder.j,
                builder.k, builder.l, builder.m, builder.n, builder.o, builder.p, builder.q);

        VideoJob job = new VideoJob();
        job.transformer = t;
        // Only the fallback's intermediate file is owned by the job. The caller's input is never
        // deleted on cancel or failure.
        job.tempInput = fromFallback ? in : null;
        job.call = call;
        job.output = out;
        // Registered before the export starts, so a cancel that lands mid-start still finds the
        // job.
        jobs.put(jobId, job);
        // Polls every 250 ms and stops once the job leaves `jobs`. Stage 2 of the fallback maps
        // its 0–100 into the upper half, e.g. 40 becomes 0.5 + 40/200 = 0.7.
        tick[0] = () -> {
            if (!jobs.containsKey(jobId)) return;          // ended or cancelled — stop polling
            if (Looper.myLooper() != t.l) {
                throw new IllegalStateException("Transformer is accessed on the wrong thread.");
            }
            w3.y_2 exporter = t.r;
            // Progress is only reported while the state reads 2; other states just reschedule the
            // poll.
            if ((exporter == null ? 0 : exporter.b(holder)) == 2)
                progress(jobId, fromFallback ? 0.5 + holder.a / 200.0 : holder.a / 100.0);
            main.postDelayed(tick[0], 250);
        };
        try {
            t.d(composition, out.getAbsolutePath());
        } catch (RuntimeException e) {
            jobs.remove(jobId);
            if (fromFallback) in.delete();
            out.delete();
            // On 64-bit devices, retry through the FFmpeg decode fallback.
            if (!fromFallback && Process.is64Bit()) startFallback(call, jobId, in, out, startMs, endMs - startMs, outW, outH, maxBitrate, "VIDEO_START_FAILED");
            else call.reject("compress failed", "VIDEO_START_FAILED", null, null);
            return;
        }
        main.postDelayed(tick[0], 250);
    }

    /**
     * FFmpeg fallback: stage 1 decodes the range into an intermediate file, stage 2 re-runs the export
     * on it without clipping.
     */
    private void startFallback(PluginCall call, String jobId, File in, File out, long startMs, long duration, int outW, int outH, int maxBitrate, String sourceCode) {
        VideoJob rec = new VideoJob();
        rec.call = call;
        rec.output = out;
        // Placed in the output cache so the daily sweep also catches leftovers.
        File pre = new File(dir("out"), "decoded-" + UUID.randomUUID() + ".mp4");
        rec.tempInput = pre;
        // No transformer is set on this record, which sends cancel() down the FFmpeg branch using
        // sessionId.
        jobs.put(jobId, rec);
        out.delete();
        try {
        int maxSide = Math.max(outW, outH);
        rec.sessionId = FallbackDecoder.decode(in, pre, startMs, duration, maxSide, session -> {
            main.post(() -> {
                // The two-argument remove only succeeds if this exact record is still registered.
                // If cancel() already took it, the intermediate file is dropped and nothing
                // starts. Removing it first also frees the id for the record stage 2 registers.
                if (!jobs.remove(jobId, rec)) { pre.delete(); return; }   // cancelled in between
                g_2 c = session.i;
                // Stage 2 exports the whole intermediate from 0 to duration, with mode 0 and
                // fromFallback = true.
                if (c != null && c.j == 0) start(call, jobId, pre, out, 0, duration, outW, outH, maxBitrate, 0, true);
                else {
                    pre.delete();
                    JSObject details = new JSObject();
                    details.put("sourceCode", sourceCode);
                    g_2 exit = session.i;
                    // The exit code is included only when the session produced one.
                    if (exit != null) details.f(exit.j, "exit");
                    call.reject("decode failed", "VIDEO_FALLBACK_DECODE_FAILED", null, details);
                }
            });
        }, stats -> {
            // Stage 1 fills the first half of the progress bar.
            if (jobs.get(jobId) == rec) progress(jobId, Math.min(1.0, stats.f / duration) * 0.5);
        }).a;
        } catch (RuntimeException | LinkageError e) {
            jobs.remove(jobId, rec);
            pre.delete();
            call.reject("decoder unavailable", "VIDEO_FALLBACK_UNAVAILABLE", null, null);
        }
    }

    @PluginMethod
    public void cancel(PluginCall call) {
        String jobId = call.getString("jobId", "");
        // Runs on the main thread, like start() and the fallback callback, so `early` and the
        // lookup in `jobs` are only touched there. A cancel that arrives before compress() posts
        // its start() is recorded in `early` and consumed there.
        main.post(() -> {
            VideoJob rec = jobs.remove(jobId);
            if (rec != null) {
                t1_2 t = rec.transformer;
                if (t != null) {
                    Looper looper = t.l;
                    if (Looper.myLooper() != looper) {
                        throw new IllegalStateException("Transformer is accessed on the wrong thread.");
                    }
                    w3.y_2 exporter = t.r;
                    if (exporter == null) {
                        t.b();
                    } else {
                        try {
                            exporter.a();
                        } finally {
                            f1_2 holder = new f1_2();
                            if (Looper.myLooper() != looper) {
                                throw new IllegalStateException("Transformer is accessed on the wrong thread.");
                            }
                            w3.y_2 current = t.r;
                            int state = current == null ? 0 : current.b(holder);
                            if (t.a()) {
                                int percent = -1;
                                if (state == 2) percent = holder.a;
                                if (t.v == null) t.c();
                                t.v.e(percent);
                            }
                            t.r = null;
                            t.b();
                        }
                    }
                }
                else FFmpegKitConfig.nativeFFmpegCancel(rec.sessionId);
                // The output and any intermediate are removed, and the original compress call is
                // rejected. The cancel call itself resolves with whether a job was found.
                rec.output.delete();
                if (rec.tempInput != null) rec.tempInput.delete();
                rec.call.reject("cancelled", "cancelled", null, null);
            } else early.add(jobId);                  // compress() not started yet
            JSObject ok = new JSObject();
            ok.put("cancelled", rec != null);
            call.resolve(ok);
        });
    }

    @PluginMethod
    public void poster(PluginCall call) {
        File in = file(call.getString("path", null));
        if (in == null) { call.reject("no file", "VIDEO_NO_FILE", null, null); return; }
        double at = call.getDouble("at", 0.0);
        worker.execute(() -> {
            // Long edge at most 2400, JPEG quality 90.
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                // On 64-bit devices an unsupported source is tolerated, so readFrame can fall
                // through to FFmpeg.
                try { r.setDataSource(in.getAbsolutePath()); }
                catch (RuntimeException unsupported) { if (!Process.is64Bit()) throw unsupported; }
                // Stills use the closest frame rather than the nearest sync frame, with the long
                // edge capped at 2400.
                Bitmap b = readFrame(in, r, at, 2400, MediaMetadataRetriever.OPTION_CLOSEST);
                int w = b.getWidth(), h = b.getHeight();
                File f = new File(dir("out"), UUID.randomUUID() + ".jpg");
                try (OutputStream jpeg = new FileOutputStream(f)) {
                    if (!b.compress(Bitmap.CompressFormat.JPEG, 90, jpeg)) throw new IOException("jpeg");
                } catch (IOException e) { f.delete(); call.reject("poster write failed", "VIDEO_POSTER_WRITE_FAILED", null, null); return; }
                finally { b.recycle(); }
                JSObject o = new JSObject();
                o.put("path", f.getAbsolutePath());
                o.f(w, "width");
                o.f(h, "height");
                o.put("bytes", f.length());
                call.resolve(o);
            } catch (Exception | LinkageError e) { call.reject("poster failed", "VIDEO_POSTER_FAILED", null, null); }
            finally { release(r); }
        });
    }

    /** Falls back to an FFmpeg still extraction on 64-bit devices when the retriever yields no frame. */
    private Bitmap readFrame(File in, MediaMetadataRetriever r, double at, int max, int option) throws IOException {
        try {
            // frame() can throw when the data source was never set. On 64-bit that failure is
            // caught and FFmpeg extracts the still instead.
            Bitmap bitmap = frame(r, at, max, option);
            if (bitmap != null) return bitmap;
        } catch (RuntimeException nativeFailure) {
            if (!Process.is64Bit()) throw nativeFailure;
        }
        if (!Process.is64Bit()) throw new IOException("no frame");
        // The still lives in the output cache only until it is decoded into memory, and is deleted
        // in every case.
        File still = File.createTempFile("frame-", ".jpg", dir("out"));
        try {
            // The filter fits the frame inside max x max while keeping the aspect ratio and even
            // dimensions.
            String[] args = {"-nostdin", "-v", "error", "-y", "-ss", String.valueOf(at), "-protocol_whitelist", "file",
                    "-format_whitelist", "mov,matroska,webm,avi", "-i", in.getAbsolutePath(), "-map", "0:V:0",
                    "-frames:v", "1", "-vf",
                    "scale=w='min(iw," + max + ")':h='min(ih," + max
                    + ")':force_original_aspect_ratio=decrease:force_divisible_by=2:reset_sar=1", "-q:v", "3",
                    still.getAbsolutePath()};
            b5.c_2 s = new b5.c_2(args, null, null, FFmpegKitConfig.i_2);
            FFmpegKitConfig.b(s);
            g_2 returnCode = s.i;
            if (!(returnCode != null && returnCode.j == 0)) throw new IOException("no frame");
            Bitmap bitmap = BitmapFactory.decodeFile(still.getAbsolutePath());
            if (bitmap == null) throw new IOException("no frame");
            return bitmap;
        } finally {
            still.delete();
        }
    }

    @PluginMethod
    public void frames(PluginCall call) {
        File in = file(call.getString("path", null));
        if (in == null) { call.reject("no file", "VIDEO_NO_FILE", null, null); return; }
        // Count is clamped to the range 1 to 60.
        int count = Math.min(Math.max(call.getInt("count", 10), 1), 60);
        int side = call.getInt("side", 160);
        worker.execute(() -> {
            // Evenly spaced thumbnails as JPEG (quality 60) data URLs.
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                double duration = info(in).getDouble("duration");
                try { r.setDataSource(in.getAbsolutePath()); }
                catch (RuntimeException unsupported) { if (!Process.is64Bit()) throw unsupported; }
                JSONArray frames = new JSArray();
                for (int i = 0; i < count; i++) {
                    // Samples the midpoint of each equal slice: 10 s with count 5 gives 1, 3, 5, 7
                    // and 9 s. Sync frames are used rather than exact ones.
                    Bitmap b = readFrame(in, r, duration * (i + 0.5) / count, side, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    ByteArrayOutputStream jpg = new ByteArrayOutputStream();
                    b.compress(Bitmap.CompressFormat.JPEG, 60, jpg);
                    b.recycle();
                    frames.put("data:image/jpeg;base64," + Base64.encodeToString(jpg.toByteArray(), Base64.NO_WRAP));
                }
                JSObject o = new JSObject();
                o.put("frames", frames);
                call.resolve(o);
            } catch (Exception | LinkageError e) { call.reject("frames failed", "VIDEO_FRAMES_FAILED", null, null); }
            finally { release(r); }
        });
    }

    /** Deletes cached input and output files older than a day. */
    private void sweep() {
        long cutoff = System.currentTimeMillis() - 24L * 3_600_000;
        for (String mode : new String[] {"in", "out"}) {
            File[] files = dir(mode).listFiles();
            if (files != null)
                for (File f : files)
                    if (f.lastModified() < cutoff) f.delete();
        }
    }
}
