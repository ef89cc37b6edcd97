/*
 * Scores audio for crying with a TensorFlow Lite model loaded from assets, either live from the
 * microphone or from base64 PCM handed to feed. All model work runs on one single-thread worker: a
 * reader thread pulls hops from AudioRecord and queues step, feed queues hops of decoded samples,
 * and step slides them into a 15600-sample window, runs the model once it is full and emits a
 * "score" event. The volatile record field is the recorder shared between threads: halt swaps it
 * to null under the lock and releases the old one, and the reader loop ends once record no longer
 * matches its own recorder.
 */
package tech.elvedor.mybaby;

import android.Manifest;
import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Base64;

import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Cry detection with the bundled YAMNet model, either live from the microphone
 * or from PCM passed to {@link #feed}.
 */
@CapacitorPlugin(
    name = "Cry",
    permissions = {
        @Permission(alias = "mic", strings = { Manifest.permission.RECORD_AUDIO })
    }
)
public class CryPlugin extends Plugin {
    private static final int RATE = 16000;
    // Column indices into the model's first output row; the emitted score is the larger of the
    // two.
    private static final int CRYING = 19;
    private static final int BABY_CRY = 20;
    private static final int WIN = 15600; // 0.975 s — YAMNet's window
    // 8000 samples, so two hops overfill the 15600-sample window.
    private static final int HOP = RATE / 2; // ~0.5 s per inference

    // The single thread serialises every use of model, win, out and filled, which are read and
    // written without locks.
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final float[] win = new float[WIN];
    private org.tensorflow.lite.Interpreter model;
    private float[][] out;
    // Samples received since the last start, capped at WIN; inference waits until it reaches WIN.
    private int filled;

    private volatile AudioRecord record;
    private Thread reader;

    private ByteBuffer asset(String name) throws IOException {
        try (InputStream in = getContext().getAssets().open(name)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[1 << 16];
            for (int n; (n = in.read(chunk)) > 0; ) bytes.write(chunk, 0, n);
            // The interpreter gets a direct buffer in native order, rewound so it reads from the
            // first byte.
            ByteBuffer direct = ByteBuffer.allocateDirect(bytes.size()).order(ByteOrder.nativeOrder());
            ((Buffer) direct.put(bytes.toByteArray())).rewind();
            return direct;
        }
    }

    @SuppressLint("MissingPermission")
    private void begin(PluginCall call, boolean feed) {
        // Any running recorder is released before a new session starts, and again on the worker,
        // where a start queued before this one may have opened its own since.
        halt();
        worker.execute(() -> {
            halt();
            try {
                // The model is built once and kept across sessions; out and filled are reset on
                // every start so a new session waits for a full window.
                if (model == null)
                    model = new org.tensorflow.lite.Interpreter(asset("yamnet.tflite"));
                int[] shape = model.getOutputTensor().shape();
                out = new float[shape[0]][shape[1]];
                filled = 0;
            } catch (Exception e) {
                call.reject("model", null, e, null);
                return;
            }
            if (feed) {
                call.resolve();
                return;
            }
            AudioRecord mic = open();
            if (mic == null) {
                call.reject("mic", "mic", null, null);
                return;
            }
            // record is set before the reader starts, so its loop condition holds from the first
            // read.
            record = mic;
            mic.startRecording();
            reader = new Thread(() -> read(mic), "cry-mic");
            reader.start();
            call.resolve();
        });
    }

    private void halt() {
        AudioRecord mic;
        // Swapping under the lock pairs with the reader's swap after a reopen, so each recorder is
        // released by one side only.
        synchronized (this) {
            mic = record;
            record = null;
        }
        if (mic != null) {
            // stop throws on a recorder that never started recording; release still runs.
            try { mic.stop(); } catch (IllegalStateException ignored) {}
            mic.release();
        }
    }

    /** Reads the mic hop by hop until halted; reopens it after a dead-object error. */
    private void read(AudioRecord mic) {
        short[] buf = new short[HOP];
        while (record == mic) {
            int n = mic.read(buf, 0, buf.length);
            if (n > 0) {
                // buf is reused by the next read, so each queued step gets its own copy.
                final short[] chunk = Arrays.copyOf(buf, n);
                try {
                    worker.execute(() -> step(chunk));
                } catch (RejectedExecutionException e) {
                    return; // the plugin was destroyed during this read
                }
            } else if (n != 0) {
                // Error: back off; on DEAD_OBJECT recreate the recorder and retry.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                if (n == AudioRecord.ERROR_DEAD_OBJECT) {
                    AudioRecord replacement = open();
                    // If reopening fails the loop reads the dead recorder again, gets an error,
                    // and retries after another second.
                    if (replacement == null) continue;
                    synchronized (this) {
                        // A halt or new start during the reopen means this loop no longer owns the
                        // session, so the replacement is dropped.
                        if (record != mic) {
                            replacement.release();
                            return;
                        }
                        record = replacement;
                    }
                    mic.release();
                    mic = replacement;
                    try { mic.startRecording(); } catch (IllegalStateException e) { return; }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private static AudioRecord open() {
        int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord mic = new AudioRecord(
            MediaRecorder.AudioSource.MIC, RATE,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
            Math.max(size, RATE * 2)
        );
        if (mic.getState() != AudioRecord.STATE_INITIALIZED) {
            mic.release();
            return null;
        }
        return mic;
    }

    /** Roll one hop of samples into the window, infer, and emit the cry score. */
    private void step(short[] chunk) {
        // A feed before any start finds no model and is ignored.
        if (model == null) return;
        int n = chunk.length;
        // A chunk longer than the window keeps only its last WIN samples; otherwise the window
        // shifts left by n and the chunk is appended, scaled to -1 to 1.
        if (n >= WIN) {
            for (int i = 0; i < WIN; i++) win[i] = chunk[n - WIN + i] / 32768f;
        } else {
            System.arraycopy(win, n, win, 0, WIN - n);
            for (int i = 0; i < n; i++) win[WIN - n + i] = chunk[i] / 32768f;
        }
        double energy = 0;
        for (short s : chunk) energy += (double) s * s;
        // With 8000-sample hops the first hop leaves filled at 8000 and the second reaches 15600,
        // so the first score comes after about a second of audio.
        filled = Math.min(WIN, filled + n);
        if (filled < WIN) return;
        model.run(win, out);
        float[] scores = out[0];
        JSObject result = new JSObject();
        result.put("at", System.currentTimeMillis());
        result.put("cry", Math.max(scores[CRYING], scores[BABY_CRY]));
        // Level of the hop in dBFS.
        result.put("level", 10 * Math.log10(energy / n / (32768d * 32768d) + 1e-12));
        notifyListeners("score", result);
    }

    /** Scores captured PCM (16-bit little-endian mono, base64) instead of the live mic. */
    @PluginMethod
    public void feed(PluginCall call) {
        String pcm = call.getString("pcm", null);
        if (pcm == null) {
            call.reject("no pcm", null, null, null);
            return;
        }
        ByteBuffer raw = ByteBuffer.wrap(Base64.decode(pcm, Base64.DEFAULT)).order(ByteOrder.LITTLE_ENDIAN);
        // An odd trailing byte is dropped by the halving.
        short[] samples = new short[raw.remaining() / 2];
        raw.asShortBuffer().get(samples);
        worker.execute(() -> {
            // Slide the window over the captured span, oldest first.
            for (int d = 0; d < samples.length; d += HOP) {
                step(Arrays.copyOfRange(samples, d, Math.min(samples.length, d + HOP)));
            }
            // Resolved on the worker after every hop, so all score events from this call are sent
            // before the call resolves.
            call.resolve();
        });
    }

    @Override
    public void handleOnDestroy() {
        halt();
        // After shutdown the reader's next queue attempt is rejected and its loop returns.
        worker.shutdown();
    }

    @PermissionCallback
    private void afterMic(PluginCall call) {
        if (getPermissionState("mic") == PermissionState.GRANTED) {
            // Reached with the original call once the permission prompt closes.
            begin(call, false);
        } else {
            call.reject("denied", "denied", null, null);
        }
    }

    @PluginMethod
    public void start(PluginCall call) {
        // feed defaults to false, so a plain start asks for the microphone.
        boolean feed = Boolean.TRUE.equals(call.getBoolean("feed", false));
        if (!feed && getPermissionState("mic") != PermissionState.GRANTED) {
            requestPermissionForAlias("mic", call, "afterMic");
        } else {
            begin(call, feed);
        }
    }

    @PluginMethod
    public void stop(PluginCall call) {
        halt();
        // A start still queued on the worker opens its mic after this halt; this one releases it.
        worker.execute(this::halt);
        call.resolve();
    }
}
