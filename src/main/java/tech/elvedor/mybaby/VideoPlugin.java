/*
 * Lets the web layer pick videos, read their metadata, compress a clipped range, cancel a
 * compression, and extract a poster frame or a strip of thumbnails. Picked files are copied into a
 * cache directory. compress probes the file on one worker thread, then posts to the main thread,
 * where a media3 Transformer export is built and started; its record sits in the shared jobs map
 * under the job id until the job ends or is cancelled. If an export cannot start on a 64-bit
 * process, an FFmpeg decode writes an intermediate file and the export is re-run on that file,
 * with progress split between the two stages. Metadata and frame reads try MediaMetadataRetriever
 * first and use FFprobe or FFmpeg only on 64-bit processes. cancel runs on the main thread and
 * remembers ids that arrive before their export starts.
 */
package tech.elvedor.mybaby;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodecInfo;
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

import com.arthenica.ffmpegkit.ReturnCode;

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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.VideoCompositorSettings;
import androidx.media3.common.util.Util;
import androidx.media3.effect.LanczosResample;
import androidx.media3.muxer.Muxer;
import androidx.media3.transformer.AudioEncoderSettings;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.DefaultEncoderFactory;
import androidx.media3.transformer.DefaultMuxer;
import androidx.media3.transformer.EditedMediaItem;
import androidx.media3.transformer.EditedMediaItemSequence;
import androidx.media3.transformer.Effects;
import androidx.media3.transformer.ProgressHolder;
import androidx.media3.transformer.TransformationRequest;
import androidx.media3.transformer.Transformer;
import androidx.media3.transformer.VideoEncoderSettings;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Capacitor plugin for picking, probing, compressing, and extracting stills from videos. Compression
 * runs through the media3 Transformer; on 64-bit devices FFmpeg serves as a fallback.
 */
@CapacitorPlugin(name = "Video")
public class VideoPlugin extends Plugin {
    /**
     * Longest clip in milliseconds that one job may cover. compress trims the end to startMs +
     * MAX_MS, so a request for 0 to 90 s of a two-minute video becomes 0 to 60 s.
     */
    static final long MAX_MS = 60_000;

    /** Transformer is main-thread-affine; decodes of uncertain length run off-thread. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * start, cancel, the fallback completion and the progress tick all run through this handler,
     * which keeps their reads and writes of jobs and early in one order on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Holds one record per live job id. Removing an entry is how the tick, the fallback callbacks
     * and cancel learn that a job is over. The map is concurrent because the fallback stats
     * callback reads it without first posting to the main thread.
     */
    private final Map<String, VideoJob> jobs = new ConcurrentHashMap<>();
    /** cancel() can arrive before compress() lands on the main thread. */
    private final Set<String> early = new HashSet<>();

    /**
     * Returns the cache subdirectory for a mode and creates it if needed. "in" holds copied picks,
     * and "out" holds exports, intermediates and stills; sweep clears both.
     */
    private File dir(String mode) {
        File d = new File(getContext().getCacheDir(), "video/" + mode);
        d.mkdirs();
        return d;
    }

    /**
     * Runs for the result of the picker launched by pick. A multi-select result carries ClipData,
     * and a single choice carries getData. A dismissed picker yields no URIs, so the call resolves
     * with two empty arrays.
     */
    @ActivityCallback
    private void picked(PluginCall call, ActivityResult result) {
        // Without a saved call there is nothing to answer, so the result is dropped.
        if (call == null) return;
        ArrayList<Uri> uris = new ArrayList<>();
        Intent data = result.getData();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            else if (data.getData() != null) uris.add(data.getData());
        }
        // Copy off the main thread, then resolve once with all results; per-file failures are reported.
        worker.execute(() -> {
            // Each URI adds exactly one entry, either a metadata object to videos or an error code
            // to failures, so one bad file never fails the whole pick.
            JSArray videos = new JSArray(), failures = new JSArray();
            for (Uri uri : uris) {
                File f;
                try { f = copy(uri); } catch (Exception e) { failures.put("VIDEO_PICK_COPY_FAILED"); continue; }
                // copy has already removed its own partial file on failure. A copy whose metadata
                // cannot be read is deleted here, so the cache keeps only files that were
                // returned.
                try { videos.put(info(f)); }
                catch (Exception | LinkageError e) { f.delete(); failures.put("VIDEO_BAD_METADATA"); }
            }
            JSObject r = new JSObject();
            r.put("videos", videos);
            r.put("failures", failures);
            call.resolve(r);
        });
    }

    /** Copies a content URI into an owned file in the cache. */
    private File copy(Uri uri) throws Exception {
        ContentResolver cr = getContext().getContentResolver();
        // The extension comes from the resolver's MIME type; when that type or its mapping is
        // unknown, the file is named .mp4.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(uri));
        File f = new File(dir("in"), UUID.randomUUID() + "." + (ext != null ? ext : "mp4"));
        try (InputStream in = cr.openInputStream(uri); OutputStream out = new FileOutputStream(f)) {
            if (in == null) throw new Exception("no stream");
            byte[] buf = new byte[64 * 1024];
            // Copies in 64 KiB chunks and stops as soon as read returns zero or -1.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) { f.delete(); throw e; }
        return f;
    }

    private static File file(String path) {
        if (path == null || path.isEmpty()) return null;
        File f = new File(path.startsWith("file://") ? Uri.parse(path).getPath() : path);
        return f.isFile() ? f : null;
    }

    /**
     * Returns duration in seconds, upright width and height, bitrate, byte size and absolute path.
     * It tries the retriever first. If that fails on a 64-bit process, it runs FFprobe
     * synchronously on the calling thread, limited to local files and the listed containers, and
     * parses the JSON that FFprobe writes. On 32-bit processes the retriever's exception
     * propagates.
     */
    public static JSObject info(File f) throws IOException, JSONException {
        try { return nativeInfo(f); }
        // Only 64-bit devices may fall back to FFprobe; elsewhere the native error surfaces.
        catch (Exception e) { if (!Process.is64Bit()) throw e; }
        String[] args = {"-v", "error", "-protocol_whitelist", "file", "-format_whitelist", "mov,matroska,webm,avi",
                "-select_streams", "v:0", "-show_entries",
                "format=duration,bit_rate:stream=width,height:stream_side_data=rotation", "-of", "json",
                f.getAbsolutePath()};
        // The FFprobe session is driven directly: its fields are set around the native execute
        // call on this thread, and its logs are read afterwards.
        com.arthenica.ffmpegkit.AbstractSession probe = new com.arthenica.ffmpegkit.FFprobeSession(args, FFmpegKitConfig.globalLogRedirectionStrategy);
        probe.state = 2;
        probe.startTime = new Date();
        String[] arguments = probe.arguments;
        try {
            int rc = FFmpegKitConfig.nativeFFprobeExecute(probe.sessionId, arguments);
            probe.returnCode = new ReturnCode(rc, 0);
            probe.state = 4;
            probe.endTime = new Date();
        } catch (Exception failure) {
            probe.failStackTrace = com.arthenica.smartexception.java.Exceptions.getStackTraceString(failure);
            probe.state = 3;
            probe.endTime = new Date();
            Log.w("ffmpeg-kit", "FFprobe execute failed: " + FFmpegKitConfig.argumentsToString(arguments) + "." + com.arthenica.smartexception.java.Exceptions.getStackTraceString(failure));
        }
        ReturnCode returnCode = probe.returnCode;
        // A missing or nonzero return code means the file cannot be described, and the caller sees
        // IOException.
        if (returnCode == null || returnCode.value != 0)
            throw new IOException("bad video");
        // Wait up to 5 s for the probe output to finish arriving.
        long waitStart = System.currentTimeMillis();
        // Polls in 100 ms waits until the session's log messages have all arrived or 5 s pass.
        // Interrupts are ignored, and after the deadline parsing proceeds with whatever has
        // arrived.
        while (FFmpegKitConfig.messagesInTransmit(probe.sessionId) != 0
                && System.currentTimeMillis() < 5000 + waitStart) {
            synchronized (probe) {
                try {
                    probe.wait(100L);
                } catch (InterruptedException interrupted) {}
            }
        }
        if (FFmpegKitConfig.messagesInTransmit(probe.sessionId) != 0) {
            Log.i("ffmpeg-kit",
                    String.format("getAllLogsAsString was called to return all logs but there are still logs being transmitted for session id %d.",
                    Long.valueOf(probe.sessionId)));
        }
        // With -of json, the collected log text is the probe's JSON. Because of -select_streams
        // v:0, streams[0] is the first video stream; a file with no video stream makes
        // getJSONObject throw JSONException.
        JSONObject meta = new JSONObject(probe.getLogsAsString());
        JSONObject st = meta.getJSONArray("streams").getJSONObject(0);
        JSONObject fmt = meta.getJSONObject("format");
        int rotation = 0;
        JSONArray side = st.optJSONArray("side_data_list");
        // When several side-data entries carry a rotation, the last one wins.
        if (side != null) for (int i = 0; i < side.length(); i++) {
            JSONObject d = side.optJSONObject(i);
            if (d != null && d.has("rotation")) rotation = d.optInt("rotation");
        }
        // Any rotation that is not a multiple of 180 swaps the axes: 90 or -90 swaps them, and 180
        // does not. A 1920x1080 stream rotated 90 is reported as width 1080 and height 1920.
        boolean swapped = (rotation % 180) != 0;
        JSObject r = new JSObject();
        r.put("duration", fmt.getDouble("duration"));
        r.put("width", st.getInt(swapped ? "height" : "width"));
        r.put("height", st.getInt(swapped ? "width" : "height"));
        // optLong yields 0 when bit_rate is absent, and compress treats 0 as an unknown source
        // bitrate.
        r.put("bitrate", fmt.optLong("bit_rate"));
        r.put("bytes", f.length());
        r.put("path", f.getAbsolutePath());
        return r;
    }

    /**
     * Reads duration, bitrate and upright size with the retriever. A zero or unparseable duration
     * or dimension throws IOException, as does a failing setDataSource, so info can try FFprobe
     * instead. The retriever is released on every path.
     */
    private static JSObject nativeInfo(File f) throws IOException {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(f.getAbsolutePath());
            int[] wh = upright(r);
            JSObject o = new JSObject();
            double durationMs = num(r, MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationMs <= 0 || wh[0] <= 0 || wh[1] <= 0) throw new IOException("bad video");
            o.put("path", f.getAbsolutePath());
            // The retriever reports milliseconds, while info's contract is seconds, so 12 500
            // becomes 12.5.
            o.put("duration", durationMs / 1000.0);
            o.put("bitrate", num(r, MediaMetadataRetriever.METADATA_KEY_BITRATE));
            o.put("width", wh[0]);
            o.put("height", wh[1]);
            o.put("bytes", f.length());
            return o;
        } finally { release(r); }
    }

    /**
     * Parses one metadata value as an int. A missing key or a non-numeric value gives 0, which
     * callers treat as unknown or invalid.
     */
    private static int num(MediaMetadataRetriever r, int key) {
        try { return Integer.parseInt(r.extractMetadata(key)); } catch (Exception e) { return 0; }
    }

    /**
     * Returns the displayed width and height. At 90 or 270 degrees the stored 1920x1080 becomes
     * {1080, 1920}, and at 0 or 180 it stays as stored.
     */
    private static int[] upright(MediaMetadataRetriever r) {
        int w = num(r, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        int h = num(r, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        int rot = num(r, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        return rot % 180 == 0 ? new int[] {w, h} : new int[] {h, w};
    }

    /** Below API 27 there is no scaled frame API, so the frame is scaled down after decoding. */
    private static Bitmap frame(MediaMetadataRetriever r, double sec, int max, int option) {
        // Converts seconds to microseconds for the retriever: 2.5 s becomes 2 500 000 µs.
        long us = (long) (sec * 1e6);
        if (Build.VERSION.SDK_INT >= 27) {
            int[] wh = upright(r);
            // The bounding box is square and never larger than the long edge, so no upscaling is
            // requested. A 1920-pixel long edge with max 160 asks for a frame that fits in
            // 160x160.
            int longEdge = Math.max(1, Math.max(wh[0], wh[1]));
            int target = Math.min(max, longEdge);
            return r.getScaledFrameAtTime(us, option, target, target);
        }
        Bitmap b = r.getFrameAtTime(us, option);
        if (b == null) return null;
        // The scale factor is capped at 1. A 1920x1080 frame with max 2400 is returned unchanged;
        // with max 160 the factor is 0.0833, which gives 160x90, and the full-size bitmap is
        // recycled.
        float s = Math.min(1f, (float) max / Math.max(b.getWidth(), b.getHeight()));
        if (s >= 1f) return b;
        Bitmap small = Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * s), Math.round(b.getHeight() * s), true);
        b.recycle();
        return small;
    }

    /**
     * Swallows release errors, so a finally block never replaces the real result or rejection.
     */
    private static void release(MediaMetadataRetriever r) {
        try { r.release(); } catch (Exception ignore) {}
    }

    /**
     * Clamps the value into 0 to 1 and sends it with the job id to "progress" listeners; 1.2 is
     * sent as 1.
     */
    private void progress(String jobId, double p) {
        JSObject o = new JSObject();
        o.put("jobId", jobId);
        o.put("progress", Math.min(1, Math.max(0, p)));
        notifyListeners("progress", o);
    }

    /**
     * Static accessors that expose the private job map, the main handler and progress emission to
     * code outside this class.
     */
    public static Map jobsOf(VideoPlugin plugin) {
        return plugin.jobs;
    }

    public static Handler mainHandlerOf(VideoPlugin plugin) {
        return plugin.main;
    }

    /**
     * Sends a final progress of exactly 1.0 for the job.
     */
    public static void progressDone(VideoPlugin plugin, String jobId) {
        plugin.progress(jobId, 1.0);
    }

    public static void retryExport(VideoPlugin plugin, PluginCall call, String jobId, File in, File out, long startMs,
            long endMs, int outW, int outH, int maxBitrate) {
        // Re-runs the whole export directly with HDR read as SDR, where compress() tone-maps with OpenGL.
        plugin.start(call, jobId, in, out, startMs, endMs, outW, outH, maxBitrate, Composition.HDR_MODE_EXPERIMENTAL_FORCE_INTERPRET_HDR_AS_SDR, false);
    }

    /**
     * Starts the FFmpeg fallback for an existing job. sourceCode is passed through so that a
     * decode failure reports which error led to the fallback.
     */
    public static void fallbackFor(VideoPlugin plugin, PluginCall call, String jobId, File in, File out, long startMs,
            long duration, int outW, int outH, int maxBitrate, String sourceCode) {
        plugin.startFallback(call, jobId, in, out, startMs, duration, outW, outH, maxBitrate, sourceCode);
    }

    /**
     * Retriever-only probe, without the FFprobe fallback that info adds.
     */
    public static JSObject probeNative(File f) throws IOException {
        return nativeInfo(f);
    }

    /**
     * Queues the cache sweep, then opens the system photo picker. The cap is the picker's maximum
     * where that API exists (API 33+, or R with extension 2+) and is unlimited otherwise. A limit
     * of 1 opens the single picker, a positive limit opens the multi picker at min(limit, cap),
     * and zero or negative uses cap. For example, limit 5 with a cap of 100 allows 5.
     */
    @PluginMethod
    public void pick(PluginCall call) {
        // Clear day-old cache files off the main thread.
        worker.execute(() -> sweep());
        int limit = call.getInt("limit", 1);
        int cap = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && android.os.ext.SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2) ? MediaStore.getPickImagesMaxLimit() : Integer.MAX_VALUE;
        PickVisualMediaRequest.Builder request = new PickVisualMediaRequest.Builder();
        request.setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && android.os.ext.SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)) {
            MediaStore.getPickImagesMaxLimit();
        }
        // This second setMediaType replaces the ImageAndVideo setting above, so the picker shows
        // videos only.
        request.setMediaType(ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE);
        request.setMaxItems(cap);
        request.setDefaultTab(ActivityResultContracts.PickVisualMedia.DefaultTab.PhotosTab.INSTANCE);
        Intent intent = limit == 1
            ? new ActivityResultContracts.PickVisualMedia().createIntent(getContext(), request.build()) : (limit > 0 ? new ActivityResultContracts.PickMultipleVisualMedia(Math.min(limit, cap))
            : new ActivityResultContracts.PickMultipleVisualMedia(cap)).createIntent(getContext(), request.build());
        // The result arrives in picked, the callback named here.
        startActivityForResult(call, intent, "picked");
    }

    /**
     * Checks the path on the calling thread, then probes on the worker. There it clamps the time
     * range, works out output size and bitrate, and finally posts start to the main thread. Early
     * rejections are VIDEO_NO_FILE, VIDEO_BAD_METADATA and VIDEO_EMPTY_RANGE.
     */
    @PluginMethod
    public void compress(PluginCall call) {
        File in = file(call.getString("path", null));
        if (in == null) { call.reject("no file", "VIDEO_NO_FILE", null, null); return; }
        // Without a caller-supplied jobId, a random one is used for the job map and for progress
        // events.
        String jobId = call.getString("jobId", UUID.randomUUID().toString());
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
                // The output bitrate never exceeds a known source bitrate. A 2 000 000 request for
                // a 1 200 000 source uses 1 200 000, and an unknown (0) source uses the request.
                targetBitrate = sourceBitrate > 0 ? (int) Math.min(bitrate, sourceBitrate) : bitrate;
            }
            catch (Exception | LinkageError e) { call.reject("bad video", "VIDEO_BAD_METADATA", null, null); return; }
            long startMs = Math.round(start * 1000.0);
            // Example: start 10 s with no end on a 90 s video gives startMs 10 000 and endMs 90
            // 000, which the MAX_MS cap below trims to 70 000.
            long endMs = end == null ? durationMs : Math.round(end * 1000.0);
            endMs = Math.min(endMs, durationMs);
            endMs = Math.min(endMs, startMs + MAX_MS);   // at most MAX_MS per job
            // A start at or beyond the video's end leaves endMs <= startMs and is rejected here.
            if (endMs <= startMs || wh[0] <= 0 || wh[1] <= 0) {
                call.reject("empty range", "VIDEO_EMPTY_RANGE", null, null);
                return;
            }
            // The scale never exceeds 1, so small videos keep their size. For 1920x1080 with
            // maxSide 1280, the scale is 0.6667, which gives 1280x720 after rounding to even
            // numbers; 2 is the smallest side allowed.
            float scale = Math.min(1f, (float) maxSide / Math.max(wh[0], wh[1]));
            // Encoders want even dimensions.
            int outW = Math.max(2, Math.round(wh[0] * scale / 2f) * 2);
            int outH = Math.max(2, Math.round(wh[1] * scale / 2f) * 2);
            File out = new File(dir("out"), UUID.randomUUID() + ".mp4");
            // endMs is reassigned above, so the lambda needs this effectively final copy.
            long clipEndMs = endMs;
            // Transformer work is done on the main thread. The first attempt tone-maps HDR to SDR
            // with OpenGL and is not a fallback stage.
            main.post(() -> start(call, jobId, in, out, startMs, clipEndMs, outW, outH, targetBitrate, Composition.HDR_MODE_TONE_MAP_HDR_TO_SDR_USING_OPEN_GL, false));
        });
    }

    /** Builds the clipped, scaled export and starts it; runs on the main thread. */
    private void start(PluginCall call, String jobId, File in, File out, long startMs, long endMs, int outW, int outH, int maxBitrate, int mode, boolean fromFallback) {
        // Consumes a cancel that arrived before the export began. Only in the fallback stage is
        // the input an owned intermediate, so only then is it deleted; the output has not been
        // written yet.
        if (early.remove(jobId)) {
            if (fromFallback) in.delete();
            call.reject("cancelled", "cancelled", null, null); return;
        }
        ImmutableList emptySequence = ImmutableList.of();
        ImmutableList emptyRegular = ImmutableList.of();
        List emptyList = Collections.EMPTY_LIST;
        ImmutableList empty = ImmutableList.of();
        MediaItem.LiveConfiguration.Builder liveBuilder = new MediaItem.LiveConfiguration.Builder();
        MediaItem.RequestMetadata requestMetadata = MediaItem.RequestMetadata.EMPTY;
        Uri uri = Uri.fromFile(in);
        MediaItem.ClippingConfiguration.Builder clippingBuilder = new MediaItem.ClippingConfiguration.Builder();
        // Clip bounds go from milliseconds to microseconds (10 000 ms becomes 10 000 000 µs), and
        // a negative start fails the precondition.
        long clipStart = Util.msToUs(startMs);
        Preconditions.checkArgument(clipStart >= 0L);
        clippingBuilder.setStartPositionUs(clipStart);
        long clipEnd = Util.msToUs(endMs);
        Preconditions.checkArgument(clipEnd == Long.MIN_VALUE || clipEnd >= 0L);
        clippingBuilder.setEndPositionUs(clipEnd);
        MediaItem.ClippingConfiguration.Builder clipping = clippingBuilder.build().buildUpon();
        MediaItem.LocalConfiguration localConfig;
        if (uri != null) {
            localConfig = new MediaItem.Builder().setUri(uri).build().localConfiguration;
        } else {
            localConfig = null;
        }
        MediaItem.ClippingConfiguration clippingConfig = clipping.build();
        MediaItem.LiveConfiguration liveConfig = liveBuilder.build();
        MediaMetadata metadata = MediaMetadata.EMPTY;
        MediaItem mediaItem = new MediaItem.Builder().setMediaId("").setClippingConfiguration(clippingConfig).setUri(uri).setLiveConfiguration(liveConfig).setMediaMetadata(metadata).setRequestMetadata(requestMetadata).build();
        ArrayList effects = new ArrayList<>();
        // The video effects apply transform.IdentityTransformation first, then a Lanczos resample
        // that fits each frame into outW by outH.
        effects.add(new transform.IdentityTransformation());
        effects.add(LanczosResample.scaleToFit(outW, outH));
        EditedMediaItem.Builder itemBuilder = new EditedMediaItem.Builder(mediaItem);
        Effects noEffects = Effects.EMPTY;
        itemBuilder.setEffects(noEffects);
        // This call replaces the empty effects set just before it; the audio processor list stays
        // empty.
        itemBuilder.setEffects(new Effects(emptyList, effects));
        EditedMediaItem[] items = {itemBuilder.build()};
        ImmutableList.Builder<EditedMediaItem> itemList = new ImmutableList.Builder<>();
        itemList.add(items);
        // The composition holds one sequence with the single clipped item; moreSequences is empty
        // and adds nothing.
        EditedMediaItemSequence.Builder sequenceBuilder = new EditedMediaItemSequence.Builder(itemList.build());
        EditedMediaItemSequence sequence = sequenceBuilder.build();
        EditedMediaItemSequence[] moreSequences = new EditedMediaItemSequence[0];
        ImmutableList.Builder<EditedMediaItemSequence> sequenceList = new ImmutableList.Builder<>();
        sequenceList.add(sequence);
        sequenceList.add(moreSequences);
        AbstractCollection sequences = sequenceList.build();
        Preconditions.checkArgument(!sequences.isEmpty(), "The composition must contain at least one EditedMediaItemSequence.");
        Composition.Builder compositionBuilder = new Composition.Builder(ImmutableList.copyOf(sequences));
        compositionBuilder.setVideoCompositorSettings(VideoCompositorSettings.DEFAULT);
        compositionBuilder.setEffects(noEffects);
        // The HDR mode comes from the caller: tone-mapping on the first attempt, forced SDR
        // interpretation via retryExport, and HDR kept in fallback stage 2.
        compositionBuilder.setHdrMode(mode);
        Composition composition = compositionBuilder.build();
        Context context = getContext();
        DefaultEncoderFactory.Builder encoderBuilder = new DefaultEncoderFactory.Builder(context);
        // Requests constant-bitrate video at maxBitrate and 96 kbps audio. With fallback enabled,
        // the encoder factory may adjust settings the device encoder does not support.
        encoderBuilder.setRequestedVideoEncoderSettings(new VideoEncoderSettings.Builder().setBitrate(maxBitrate).setBitrateMode(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR).build());
        encoderBuilder.setRequestedAudioEncoderSettings(new AudioEncoderSettings.Builder().setBitrate(96000).build());
        encoderBuilder.setEnableFallback(true);
        DefaultEncoderFactory encoderFactory = encoderBuilder.build();
        long duration = endMs - startMs;
        ProgressHolder holder = new ProgressHolder();
        final Runnable[] tick = new Runnable[1];
        Transformer.Builder builder = new Transformer.Builder(getContext());
        // The output is H.264 video with AAC audio, and the checks fail at once if a MIME string
        // is not of the expected kind.
        String videoMime = MimeTypes.normalizeMimeType("video/avc");
        Preconditions.checkArgument(MimeTypes.isVideo(videoMime), "Not a video MIME type: %s", videoMime);
        builder.setVideoMimeType(videoMime);
        String audioMime = MimeTypes.normalizeMimeType("audio/mp4a-latm");
        Preconditions.checkArgument(MimeTypes.isAudio(audioMime), "Not an audio MIME type: %s", audioMime);
        builder.setAudioMimeType(audioMime);
        builder.setEncoderFactory(encoderFactory);
        // The listener receives everything needed to finish, retry or fall back on this job. The
        // one-element tick array lets the polling runnable, assigned below after the Transformer
        // exists, reach itself and be handed to the listener.
        ExportListener listener = new ExportListener(this, tick, jobId, fromFallback, in, out, duration, call, startMs,
                outW, outH, maxBitrate, mode, endMs);
        builder.addListener(listener);
        TransformationRequest currentRequest = null;
        TransformationRequest.Builder requestBuilder;
        if (currentRequest == null) {
            requestBuilder = new TransformationRequest.Builder();
        } else {
            requestBuilder = currentRequest.buildUpon();
        }
        if (audioMime != null) {
            requestBuilder.setAudioMimeType(audioMime);
        }
        if (videoMime != null) {
            requestBuilder.setVideoMimeType(videoMime);
        }
        // The request is built to check that the default muxer accepts both sample MIME types;
        // checkState throws IllegalStateException if it does not.
        String audioSample = (currentRequest = requestBuilder.build()).audioMimeType;
        Muxer.Factory muxerFactory = new DefaultMuxer.Factory();
        if (audioSample != null) {
            int trackType = MimeTypes.getTrackType(audioSample);
            Preconditions.checkState(muxerFactory.getSupportedSampleMimeTypes(trackType).contains(audioSample), "Unsupported sample MIME type %s", audioSample);
        }
        String videoSample = currentRequest.videoMimeType;
        if (videoSample != null) {
            int trackType = MimeTypes.getTrackType(videoSample);
            Preconditions.checkState(muxerFactory.getSupportedSampleMimeTypes(trackType).contains(videoSample), "Unsupported sample MIME type %s", videoSample);
        }
        Transformer t = builder.setMuxerFactory(muxerFactory).build();

        // The record is stored before start so cancel can find it. tempInput is set only in
        // fallback stage 2, so cancel deletes the intermediate but never the source that compress
        // was given.
        VideoJob job = new VideoJob();
        job.transformer = t;
        job.tempInput = fromFallback ? in : null;
        job.call = call;
        job.output = out;
        jobs.put(jobId, job);
        // Polls every 250 ms on the main thread while the job is in the map. In fallback stage 2
        // the Transformer's 0 to 100 maps onto 0.5 to 1.0, so 40 reports 0.7; otherwise 40 reports
        // 0.4.
        tick[0] = () -> {
            if (!jobs.containsKey(jobId)) return;          // ended or cancelled — stop polling
            if (Looper.myLooper() != t.getApplicationLooper()) {
                throw new IllegalStateException("Transformer is accessed on the wrong thread.");
            }
            // Progress is only reported while it is available; other states just reschedule the
            // poll.
            if ((t == null ? Transformer.PROGRESS_STATE_NOT_STARTED : t.getProgress(holder)) == Transformer.PROGRESS_STATE_AVAILABLE)
                progress(jobId, fromFallback ? 0.5 + holder.progress / 200.0 : holder.progress / 100.0);
            main.postDelayed(tick[0], 250);
        };
        try {
            t.start(composition, out.getAbsolutePath());
        } catch (RuntimeException e) {
            jobs.remove(jobId);
            if (fromFallback) in.delete();
            out.delete();
            // On 64-bit devices, retry through the FFmpeg decode fallback.
            if (!fromFallback && Process.is64Bit()) startFallback(call, jobId, in, out, startMs, endMs - startMs, outW, outH, maxBitrate, "VIDEO_START_FAILED");
            else call.reject("compress failed", "VIDEO_START_FAILED", null, null);
            return;
        }
        // The first poll is scheduled only after start returns without throwing.
        main.postDelayed(tick[0], 250);
    }

    /**
     * FFmpeg fallback: stage 1 decodes the range into an intermediate file, stage 2 re-runs the export
     * on it without clipping.
     */
    private void startFallback(PluginCall call, String jobId, File in, File out, long startMs, long duration, int outW, int outH, int maxBitrate, String sourceCode) {
        // The fallback record has no transformer, so cancel recognises it by that and stops the
        // FFmpeg session by sessionId instead. put replaces any record already under this id.
        VideoJob rec = new VideoJob();
        rec.call = call;
        rec.output = out;
        File pre = new File(dir("out"), "decoded-" + UUID.randomUUID() + ".mp4");
        rec.tempInput = pre;
        jobs.put(jobId, rec);
        // Removes any partial output left by the failed attempt.
        out.delete();
        try {
        // Stage 1 bounds the decoded frames to the larger output side, so stage 2 never has to
        // scale up.
        int maxSide = Math.max(outW, outH);
        rec.sessionId = FallbackDecoder.decode(in, pre, startMs, duration, maxSide, session -> {
            main.post(() -> {
                // remove(key, value) succeeds only while this exact record is current. If cancel
                // got there first, it has already rejected the call, so the only remaining step is
                // deleting the intermediate.
                if (!jobs.remove(jobId, rec)) { pre.delete(); return; }   // cancelled in between
                ReturnCode returnCode = session.returnCode;
                // Stage 2 exports the whole intermediate from 0 to duration, with HDR kept and
                // fromFallback = true.
                if (returnCode != null && returnCode.value == 0) start(call, jobId, pre, out, 0, duration, outW, outH, maxBitrate, Composition.HDR_MODE_KEEP_HDR, true);
                else {
                    // On decode failure the intermediate is deleted, and the rejection details
                    // carry the original error code and, when known, FFmpeg's exit value.
                    pre.delete();
                    JSObject details = new JSObject();
                    details.put("sourceCode", sourceCode);
                    if (returnCode != null) details.put("exit", returnCode.value);
                    call.reject("decode failed", "VIDEO_FALLBACK_DECODE_FAILED", null, details);
                }
            });
        }, stats -> {
            // Stage 1 fills the first half of the progress bar.
            if (jobs.get(jobId) == rec) progress(jobId, Math.min(1.0, stats.time / duration) * 0.5);
        }).sessionId;
        } catch (RuntimeException | LinkageError e) {
            jobs.remove(jobId, rec);
            pre.delete();
            call.reject("decoder unavailable", "VIDEO_FALLBACK_UNAVAILABLE", null, null);
        }
    }

    @PluginMethod
    public void cancel(PluginCall call) {
        String jobId = call.getString("jobId", "");
        main.post(() -> {
            VideoJob rec = jobs.remove(jobId);
            if (rec != null) {
                Transformer t = rec.transformer;
                if (t != null) {
                    Looper looper = t.getApplicationLooper();
                    if (Looper.myLooper() != looper) {
                        throw new IllegalStateException("Transformer is accessed on the wrong thread.");
                    }
                    // Transformer.cancel() ends the export and releases its resources.
                    t.cancel();
                }
                else FFmpegKitConfig.nativeFFmpegCancel(rec.sessionId);
                rec.output.delete();
                if (rec.tempInput != null) rec.tempInput.delete();
                rec.call.reject("cancelled", "cancelled", null, null);
            } else early.add(jobId);                  // compress() not started yet
            JSObject ok = new JSObject();
            ok.put("cancelled", rec != null);
            call.resolve(ok);
        });
    }

    /**
     * Extracts the frame nearest `at` seconds as a JPEG in the out cache and resolves with its
     * path, size and byte count.
     */
    @PluginMethod
    public void poster(PluginCall call) {
        File in = file(call.getString("path", null));
        if (in == null) { call.reject("no file", "VIDEO_NO_FILE", null, null); return; }
        double at = call.getDouble("at", 0.0);
        worker.execute(() -> {
            // Long edge at most 2400, JPEG quality 90.
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                // On 64-bit processes a setDataSource failure is tolerated, because readFrame can
                // still use FFmpeg; elsewhere it ends as VIDEO_POSTER_FAILED.
                try { r.setDataSource(in.getAbsolutePath()); }
                catch (RuntimeException unsupported) { if (!Process.is64Bit()) throw unsupported; }
                Bitmap b = readFrame(in, r, at, 2400, MediaMetadataRetriever.OPTION_CLOSEST);
                // The size is read before the finally block recycles the bitmap.
                int w = b.getWidth(), h = b.getHeight();
                File f = new File(dir("out"), UUID.randomUUID() + ".jpg");
                try (OutputStream jpeg = new FileOutputStream(f)) {
                    if (!b.compress(Bitmap.CompressFormat.JPEG, 90, jpeg)) throw new IOException("jpeg");
                } catch (IOException e) { f.delete(); call.reject("poster write failed", "VIDEO_POSTER_WRITE_FAILED", null, null); return; }
                finally { b.recycle(); }
                JSObject o = new JSObject();
                o.put("path", f.getAbsolutePath());
                o.put("width", w);
                o.put("height", h);
                o.put("bytes", f.length());
                call.resolve(o);
            } catch (Exception | LinkageError e) { call.reject("poster failed", "VIDEO_POSTER_FAILED", null, null); }
            finally { release(r); }
        });
    }

    /** Falls back to an FFmpeg still extraction on 64-bit devices when the retriever yields no frame. */
    private Bitmap readFrame(File in, MediaMetadataRetriever r, double at, int max, int option) throws IOException {
        try {
            Bitmap bitmap = frame(r, at, max, option);
            if (bitmap != null) return bitmap;
        } catch (RuntimeException nativeFailure) {
            // Only 32-bit processes let the retriever's exception through; 64-bit ones go on to
            // FFmpeg.
            if (!Process.is64Bit()) throw nativeFailure;
        }
        if (!Process.is64Bit()) throw new IOException("no frame");
        // The temporary JPEG exists only until it is decoded, and the finally block deletes it
        // whether or not decoding worked.
        File still = File.createTempFile("frame-", ".jpg", dir("out"));
        try {
            // Seeks to `at` seconds, takes the first video stream (V skips attached pictures),
            // writes one frame and scales it down so both sides are at most max. The aspect ratio
            // is kept and the dimensions are made even.
            String[] args = {"-nostdin", "-v", "error", "-y", "-ss", String.valueOf(at), "-protocol_whitelist", "file",
                    "-format_whitelist", "mov,matroska,webm,avi", "-i", in.getAbsolutePath(), "-map", "0:V:0",
                    "-frames:v", "1", "-vf",
                    "scale=w='min(iw," + max + ")':h='min(ih," + max
                    + ")':force_original_aspect_ratio=decrease:force_divisible_by=2:reset_sar=1", "-q:v", "3",
                    still.getAbsolutePath()};
            com.arthenica.ffmpegkit.FFmpegSession s = new com.arthenica.ffmpegkit.FFmpegSession(args, null, null, FFmpegKitConfig.globalLogRedirectionStrategy);
            // Runs FFmpeg synchronously on the calling worker thread and then checks its return
            // code.
            FFmpegKitConfig.ffmpegExecute(s);
            ReturnCode returnCode = s.returnCode;
            if (!(returnCode != null && returnCode.value == 0)) throw new IOException("no frame");
            Bitmap bitmap = BitmapFactory.decodeFile(still.getAbsolutePath());
            if (bitmap == null) throw new IOException("no frame");
            return bitmap;
        } finally {
            still.delete();
        }
    }

    /**
     * Returns count evenly spaced thumbnails as data URLs. count is clamped to 1–60, with 10 as
     * the default; side defaults to 160 and is passed on as the frame size limit.
     */
    @PluginMethod
    public void frames(PluginCall call) {
        File in = file(call.getString("path", null));
        if (in == null) { call.reject("no file", "VIDEO_NO_FILE", null, null); return; }
        int count = Math.min(Math.max(call.getInt("count", 10), 1), 60);
        int side = call.getInt("side", 160);
        worker.execute(() -> {
            // Evenly spaced thumbnails as JPEG (quality 60) data URLs.
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                // The duration comes from info, so files the retriever cannot read still get one
                // on 64-bit processes.
                double duration = info(in).getDouble("duration");
                try { r.setDataSource(in.getAbsolutePath()); }
                catch (RuntimeException unsupported) { if (!Process.is64Bit()) throw unsupported; }
                JSONArray frames = new JSArray();
                for (int i = 0; i < count; i++) {
                    // Samples the middle of each equal slice: a 10 s video with count 4 gives
                    // 1.25, 3.75, 6.25 and 8.75 s. Sync-frame lookup returns the nearest key
                    // frame. Any frame that fails rejects the whole call.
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
        // The cutoff is 24 hours (86 400 000 ms) before now, measured against each file's
        // last-modified time.
        long cutoff = System.currentTimeMillis() - 24L * 3_600_000;
        for (String mode : new String[] {"in", "out"}) {
            File[] files = dir(mode).listFiles();
            if (files != null)
                for (File f : files)
                    if (f.lastModified() < cutoff) f.delete();
        }
    }
}
