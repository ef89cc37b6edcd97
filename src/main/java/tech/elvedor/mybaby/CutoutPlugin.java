/*
 * Exposes two Capacitor methods to the web layer: one reports whether Google Play services is
 * usable and, if it is, asks it to install the subject-segmentation module, and the other turns a
 * base64 JPEG into a greyscale matte. The cutout path decodes the image, gets the lazily built
 * segmenter, logs the input image at a throttled rate, and queues detection on the segmenter's
 * task queue. It then picks one subject mask with central and renders it with jpeg on the plugin's
 * single worker thread. The segmenter field is shared by both methods and created on first use.
 * Failures and missing masks resolve with an unavailable flag; only an undecodable image rejects.
 */
package tech.elvedor.mybaby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Base64;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import mlkit.logging.ImageSourceFormat;
import mlkit.logging.ImagePixelFormat;
import mlkit.logging.InputImageInfo;
import mlkit.logging.ImageLoggerOptions;
import mlkit.logging.ImageEventType;
import mlkit.logging.ImageLogger;
import mlkit.logging.ImageLoggerHolder;

import mlkit.logging.SegmenterCreateDetails;
import mlkit.logging.SegmenterModelType;
import mlkit.logging.SegmenterErrorCode;
import mlkit.logging.SegmenterEventType;
import mlkit.logging.SegmenterLogTask;
import mlkit.logging.SegmenterLogger;
import mlkit.logging.SegmenterLoggers;

import mlkit.logging.EventFields;

import moduleinstall.ModuleInstallClient;

import mlkit.logging.EventRecord;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Subject cutout using on-device subject segmentation (Google Play services).
 * The JPEG capture arrives as base64, we keep the mask for the most central
 * subject, and return a greyscale "matte" JPEG (white = subject) of the same
 * size as the photo.
 */
@CapacitorPlugin(name = "Cutout")
public class CutoutPlugin extends Plugin {

    /**
     * Built by segmenter() and reused by every later call; stays null until available or cutout
     * first needs it.
     */
    private com.google.mlkit.vision.segmentation.subject.SubjectSegmenter segmenter;
    // Segmentation results are handled on this background thread.
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private boolean isPlayServicesAvailable() {
        // The result is compared against the library's own minimum version code, so Play services
        // that is installed but too old counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext(), GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) == ConnectionResult.SUCCESS;
    }

    /**
     * Returns the cached client if there is one; otherwise it builds the options, gets the engine
     * and executor from the ML Kit component registry, wraps them in a client, queues a creation
     * log event and caches the client.
     */
    private com.google.mlkit.vision.segmentation.subject.SubjectSegmenter segmenter() {
        if (segmenter == null) {
            // Created once; the creation is also reported to the library's event log.
            com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptionsBuilder optionsBuilder = new com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptionsBuilder();
            // Several subjects give central() masks to choose among, and per-subject confidence
            // masks are needed because central() and jpeg() both read Subject.confidenceMask;
            // without them every mask would be skipped and cutout would report unavailable.
            optionsBuilder.multipleSubjects = true;
            optionsBuilder.subjectConfidenceMasks = true;
            com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions options = new com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions(optionsBuilder);
            // The component registry supplies both the engine factory and the executor that
            // detection later runs on.
            com.google.mlkit.vision.segmentation.subject.internal.SegmenterComponent factory = (com.google.mlkit.vision.segmentation.subject.internal.SegmenterComponent) com.google.mlkit.common.sdkinternal.MlKitContext.getInstance().get(com.google.mlkit.vision.segmentation.subject.internal.SegmenterComponent.class);
            com.google.mlkit.vision.segmentation.subject.internal.SegmentationEngine delegate = (com.google.mlkit.vision.segmentation.subject.internal.SegmentationEngine) factory.engineFactory.create(options);
            Executor executor = (Executor) factory.executorSelector.executor.get();
            SegmenterLogger logger = SegmenterLoggers.get();
            com.google.mlkit.vision.segmentation.subject.internal.SegmenterClient client = new com.google.mlkit.vision.segmentation.subject.internal.SegmenterClient(delegate, executor);
            EventFields event = new EventFields();
            event.type = SegmenterModelType.TYPE_THIN;
            holder.PairHolder details = new holder.PairHolder(12, false);
            details.second = options.toLogString();
            details.first = SegmenterErrorCode.NO_ERROR;
            event.payload = new SegmenterCreateDetails(details);
            logging.LogEvent eventBuilder = new logging.LogEvent(event, 1);
            SegmenterEventType eventType = SegmenterEventType.ON_DEVICE_SUBJECT_SEGMENTATION_CREATE;
            String loggerName = logger.getName();
            SegmenterLogTask logTask = new SegmenterLogTask(logger, eventBuilder, eventType, loggerName);
            // The creation event is handed to the shared worker executor, so building the
            // segmenter does not wait for logging.
            com.google.mlkit.common.sdkinternal.WorkerExecutor.INSTANCE.execute(logTask);
            segmenter = client;
        }
        return segmenter;
    }

    // Segmentation failed -> report the cutout as unavailable.
    static void onSegmentationFailed(PluginCall call, Exception e) {
        // The exception is dropped, so JS sees the same unavailable result as when no subject is
        // found, not an error.
        unavailable(call);
    }

    /**
     * Resolves rather than rejects, so callers must check the unavailable flag and cannot rely on
     * a rejected promise.
     */
    private static void unavailable(PluginCall call) {
        JSObject res = new JSObject();
        res.put("unavailable", true);
        call.resolve(res);
    }

    @PluginMethod
    public void available(PluginCall call) {
        // The answer depends only on Play services; the module install request below is sent
        // without waiting, so true does not mean the segmentation module is already on the device.
        boolean available = isPlayServicesAvailable();

        if (available) {
            // Request installation of the segmentation module if it is missing.
            Context context = getContext();
            apiclient.ApiSettings settings = apiclient.ApiSettings.DEFAULT_SETTINGS;
            holder.PairHolder api = ModuleInstallClient.API;
            apiclient.ApiOptions apiOptions = apiclient.NoApiOptions.NO_OPTIONS;
            apiclient.PlayServicesApi apiBuilder = new ModuleInstallClient(context, null, api, apiOptions, settings);
            ArrayList apis = new ArrayList<>();
            // Calling segmenter() here builds and caches the client early, and that client is the
            // API the install request covers.
            apis.add(segmenter());
            Preconditions.checkArgument(!apis.isEmpty(), "APIs must not be empty.");
            moduleinstall.ModuleRequest apiResult = moduleinstall.ModuleRequest.of(apis, true);
            // An empty request has nothing to send; otherwise a module-install call is built and
            // dispatched.
            if (apiResult.apis.isEmpty()) {
                Tasks.forResult(new ModuleInstallResponse(0, false));
            } else {
                apiclient.ApiCallBuilder callBuilder = apiclient.ApiCallBuilder.builder();
                callBuilder.features = new Feature[]{moduleinstall.ModuleInstallFeatures.MODULE_INSTALL};
                callBuilder.autoResolveMissingFeatures = true;
                callBuilder.methodKey = 27304;
                callBuilder.remoteCall = new moduleinstall.ModuleInstallCall(apiBuilder, apiResult, 16);
                // Nothing waits on this dispatch; the call is resolved just below whatever the
                // install outcome.
                apiBuilder.sendCall(0, callBuilder.build());
            }
        }

        JSObject res = new JSObject();
        res.put("available", available);
        call.resolve(res);
    }

    @PluginMethod
    public void cutout(PluginCall call) {
        // Checked first, so a device without usable Play services gets unavailable before any
        // decoding work.
        if (!isPlayServicesAvailable()) {
            unavailable(call);
            return;
        }

        String base64 = call.getString("base64Jpeg", null);
        byte[] data = base64 == null ? null : Base64.decode(base64, Base64.DEFAULT);
        // A missing base64Jpeg key, or bytes BitmapFactory cannot decode, leave bitmap null and
        // lead to the rejection below.
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            call.reject("bad image", null, null, null);
            return;
        }
        // Kept as finals for the success lambda, which runs later on the worker thread; central
        // and jpeg both measure the frame with them.
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        com.google.mlkit.vision.segmentation.subject.SubjectSegmenter client = segmenter();
        // Start time for the construction duration reported in the input-image log event.
        long start = SystemClock.elapsedRealtime();
        com.google.mlkit.vision.common.InputImage image = new com.google.mlkit.vision.common.InputImage(bitmap);
        int imageHeight = bitmap.getHeight();
        int imageWidth = bitmap.getWidth();
        int allocationByteCount = bitmap.getAllocationByteCount();
        Class<ImageLoggerHolder> loggerClass = ImageLoggerHolder.class;
        ImageLogger imageLogger;
        synchronized (loggerClass) {
            byte flags = 1 | 2;
            if (flags != 3) {
                StringBuilder builder = new StringBuilder();
                if ((flags & 1) == 0) {
                    builder.append(" enableFirelog");
                }
                if ((flags & 2) == 0) {
                    builder.append(" firelogEventType");
                }
                throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
            }
            ImageLoggerOptions loggerOptions = new ImageLoggerOptions();
            synchronized (loggerClass) {
                // The shared logger factory is created by the first cutout and reused after that.
                if (ImageLoggerHolder.factory == null) {
                    ImageLoggerHolder.factory = new mlkit.logging.ImageLoggerFactory(1);
                }
                imageLogger = (ImageLogger) ImageLoggerHolder.factory.get(loggerOptions);
            }
        }

        // Log the input image construction at most once every 30 seconds.
        long constructionMs = SystemClock.elapsedRealtime() - start;
        ImageEventType event = ImageEventType.INPUT_IMAGE_CONSTRUCTION;
        Task nameTask = imageLogger.nameTask;
        long now = SystemClock.elapsedRealtime();
        HashMap lastLogged = imageLogger.lastLogged;
        // lastLogged is keyed by event type and lives on the logger, so after a log at t=0 a call
        // at t=29s is skipped, while one at t=31s logs and moves the timestamp to 31s.
        if (lastLogged.get(event) == null || now - (Long) lastLogged.get(event) > TimeUnit.SECONDS.toMillis(30L)) {
            lastLogged.put(event, now);
            EventFields stats = new EventFields();
            stats.type = ImageSourceFormat.BITMAP;
            stats.format = ImagePixelFormat.BITMAP;
            // Masking with 0x7fffffff clears the sign bit, so the stored sizes and duration are
            // non-negative.
            stats.payload = allocationByteCount & 0x7fffffff;
            stats.height = imageHeight & 0x7fffffff;
            stats.width = imageWidth & 0x7fffffff;
            stats.durationMs = 0x7fffffffffffffffL & constructionMs;
            stats.rotation = 0;
            InputImageInfo imageInfo = new InputImageInfo(stats);
            EventRecord record = new EventRecord(19, false);
            record.inputImageInfo = imageInfo;
            mlkit.logging.InputImageEvent logEvent = new mlkit.logging.InputImageEvent(record);
            // Uses the logger's resolved name once that task has succeeded, otherwise a fallback
            // built from the logger's stored name.
            String name = nameTask.isSuccessful() ? (String) nameTask.getResult() : mlkit.logging.LoggerNameFallback.INSTANCE.nameOf(imageLogger.name);
            com.google.mlkit.common.sdkinternal.WorkerExecutor.INSTANCE.execute(new logging.ImageLogTask(imageLogger, logEvent, name));
        }

        com.google.mlkit.vision.common.internal.MobileVisionBase detector = (com.google.mlkit.vision.segmentation.subject.internal.SegmenterClient) client;
        Task task;
        // Locking the detector keeps the closed check and the submit together against other code
        // that synchronizes on it.
        synchronized (detector) {
            if (detector.closed.get()) {
                task = Tasks.forException(new com.google.mlkit.common.MlKitException("This detector is already closed!"));
            } else if (image.width >= 32 && image.height >= 32) {
                // Detection runs on the detector's executor through its task queue, and the
                // detector's cancellation token can cancel it.
                task = detector.taskQueue.submit(detector.executor, new com.google.mlkit.vision.common.internal.DetectionCallable(0, detector, image),
                        (CancellationToken) detector.cancellation.token);
            } else {
                task = Tasks.forException(new com.google.mlkit.common.MlKitException("InputImage width and height should be at least 32!"));
            }
        }

        // Both listeners run on this plugin's worker thread, so the mask scan and JPEG encoding
        // stay off the detector's executor.
        task.addOnSuccessListener(worker, result -> {
            com.google.mlkit.vision.segmentation.subject.SubjectSegmentationResult segmentation = (com.google.mlkit.vision.segmentation.subject.SubjectSegmentationResult) result;
            com.google.mlkit.vision.segmentation.subject.Subject mask = central(segmentation.subjects, width, height);
            // An empty result, masks without confidence data, or masks with no pixel at 0.5 or
            // above all resolve as unavailable rather than returning an all-black matte.
            if (mask == null || mask.confidenceMask == null) {
                unavailable(call);
                return;
            }
            JSObject ret = new JSObject();
            // NO_WRAP keeps the base64 on one line with no newline characters.
            ret.put("maskBase64Jpeg", Base64.encodeToString(jpeg(mask, width, height), Base64.NO_WRAP));
            call.resolve(ret);
        });
        task.addOnFailureListener(worker, e -> onSegmentationFailed(call, e));
    }

    /**
     * The most central subject: the mask with the most foreground pixels in the
     * central area of the frame (30% to 70% on each axis), falling back to the
     * mask whose centre of mass is nearest the frame centre.
     */
    public static com.google.mlkit.vision.segmentation.subject.Subject central(List<com.google.mlkit.vision.segmentation.subject.Subject> masks, int fullWidth, int fullHeight) {
        // Tracks two candidates in one pass: best by the count of confident pixels inside the
        // central box, and central by the distance from the mask's centroid to the frame centre.
        com.google.mlkit.vision.segmentation.subject.Subject best = null;
        long bestInCenter = 0;
        double bestCentral = Double.MAX_VALUE;
        com.google.mlkit.vision.segmentation.subject.Subject central = null;

        // Bounds are kept at ten times scale so the 30%-70% test stays in integers: for a frame
        // 1000 wide minX is 3000 and maxX 7000, so x=450 scales to 4500 and counts while x=700
        // scales to 7000 and does not.
        int minX = fullWidth * 3, maxX = fullWidth * 7;
        int minY = fullHeight * 3, maxY = fullHeight * 7;

        for (com.google.mlkit.vision.segmentation.subject.Subject mask : masks) {
            FloatBuffer conf = mask.confidenceMask;
            // Masks without confidence data are skipped entirely and can never be chosen.
            if (conf == null) continue;
            int w = mask.width, h = mask.height;
            // Mask coordinates are local to its bounding box; adding startX and startY maps them
            // into full-frame pixels.
            int ox = mask.startX, oy = mask.startY;

            long fillers = 0, inCenter = 0, sumX = 0, sumY = 0;
            for (int y = 0; y < h; y++) {
                int py = oy + y;
                int scaledY = py * 10;
                boolean inRowRange = scaledY >= minY && scaledY < maxY;
                for (int x = 0; x < w; x++) {
                    // A pixel is foreground at confidence 0.5 or above; the buffer is read
                    // row-major with the mask's own width as stride, using absolute gets that
                    // leave its position unchanged.
                    if (conf.get(y * w + x) < 0.5f) continue;
                    int px = ox + x;
                    fillers++;
                    sumX += px;
                    sumY += py;
                    if (inRowRange) {
                        int scaledX = px * 10;
                        if (scaledX >= minX && scaledX < maxX) inCenter++;
                    }
                }
            }

            // Strict greater-than means ties keep the earlier mask, and a mask with no central
            // pixels never becomes best.
            if (inCenter > bestInCenter) {
                bestInCenter = inCenter;
                best = mask;
            }
            if (fillers > 0) {
                // In a 1000x800 frame, a mask whose centroid is (600, 400) is 100 pixels from the
                // centre (500, 400).
                double dist = Math.hypot(sumX / (double) fillers - fullWidth / 2.0,
                        sumY / (double) fillers - fullHeight / 2.0);
                if (dist < bestCentral) {
                    bestCentral = dist;
                    central = mask;
                }
            }
        }
        // The centroid rule is used only when no mask has a confident pixel in the central box;
        // null means no mask had any confident pixel at all.
        return best != null ? best : central;
    }

    /** Renders the mask to a full-size greyscale JPEG (white = subject). */
    public static byte[] jpeg(com.google.mlkit.vision.segmentation.subject.Subject mask, int width, int height) {
        // Unlike the selection step, the full confidence value is kept here, so soft edges become
        // mid greys rather than a hard 0.5 cut.
        FloatBuffer conf = mask.confidenceMask;
        int mw = mask.width, mh = mask.height;
        int ox = mask.startX, oy = mask.startY;

        // The buffer covers the whole frame so the matte lines up pixel for pixel with the photo.
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0xFF000000); // opaque black = background
        for (int y = 0; y < mh; y++) {
            int fy = oy + y;
            // Mask rows and columns that fall past the frame's bottom or right edge are dropped.
            if (fy >= height) break;
            for (int x = 0; x < mw; x++) {
                int fx = ox + x;
                if (fx >= width) break;
                // Confidence is clamped to 0..1 before scaling, so 0.5 becomes Math.round(127.5) =
                // 128, written to red, green and blue alike.
                float c = Math.max(0f, Math.min(1f, conf.get(y * mw + x)));
                int gray = Math.round(c * 255f);
                pixels[fy * width + fx] = 0xFF000000 | (gray << 16) | (gray << 8) | gray;
            }
        }

        Bitmap out = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG drops the alpha channel, so the opaque grey level alone carries the matte.
        out.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        // The bitmap is recycled once compressed, since only the encoded bytes are returned.
        out.recycle();
        return stream.toByteArray();
    }
}
