/*
 * Bridges Android speech recognition and text-to-speech to the web layer as a Capacitor plugin
 * named "Speech". A listen call checks the mic permission, then on the main thread stops any
 * running recognizer and speech and starts a new SpeechRecognizer. On API 33+ with on-device
 * recognition available, it records the mic itself at 16 kHz and streams amplified PCM to the
 * recognizer through a pipe, reporting levels as it goes. The fields recognizer, capture, record,
 * gainControl and pipe form one session that stopRecognizer tears down as a whole. Results reach
 * JavaScript only as events ("listenError", "level" and whatever the listeners pass to emit).
 */
package tech.elvedor.mybaby;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AutomaticGainControl;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@CapacitorPlugin(
        name = "Speech",
        permissions = @Permission(alias = "mic", strings = {Manifest.permission.RECORD_AUDIO})
)
public class SpeechPlugin extends Plugin {
    /** Частота собственного захвата: 16 кГц моно PCM */
    private static final int RATE = 16000;

    /** Потолок усиления сэмплов при собственном захвате; пик пачки не выходит за 16 бит */
    private static final float GAIN = 4.0f;

    /** Собственный захват микрофона, который передаётся распознавателю через пайп */
    private AudioRecord record;
    // Runs captureLoop; stopCapture interrupts it and drops the reference.
    private Thread capture;
    private AutomaticGainControl gainControl;
    // Index 0 is the read end, put into the recognizer intent; index 1 is the write end, owned by
    // the capture thread through an AutoCloseOutputStream.
    private ParcelFileDescriptor[] pipe;

    private TextToSpeech tts;
    // Set by the TTS init callback in load; pendingText/pendingLang hold a single phrase, so a
    // second speak before init replaces the first.
    private boolean ttsReady = false;
    private String pendingText, pendingLang;

    /** SpeechRecognizer нужно трогать с главного потока */

    private SpeechRecognizer recognizer;

    /** Язык, на котором распознавание на устройстве не сработало, и выбранный сервис распознавания */
    String onDeviceFailedLang;
    // doStart passes preferred to startWith (null means the system default) and skips on-device
    // recognition when the requested language equals onDeviceFailedLang.
    ComponentName preferred;

    // Returns null when the secure setting is absent or empty; unflattenFromString also yields
    // null for a value without a '/'.
    private ComponentName defaultService() {
        String id = Settings.Secure.getString(getContext().getContentResolver(),
                "voice_recognition_service");
        return (id == null || id.isEmpty()) ? null : ComponentName.unflattenFromString(id);
    }

    // Builds the diagnostic detail for listenError. The error code appears only when nonzero,
    // followed by servicePackage, the default service package and every installed recognition service
    // package, or "нет" when there are none.
    String describe(int error, String servicePackage) {
        StringBuilder sb = new StringBuilder();
        if (error != 0) sb.append("err ").append(error).append(" · ");
        sb.append("служба ").append(servicePackage);
        ComponentName def = defaultService();
        sb.append(" · по умолчанию ").append(def != null ? def.getPackageName() : "нет")
                .append(" · все:");
        List<ResolveInfo> all = services();
        if (all.isEmpty()) sb.append(" нет");
        for (ResolveInfo r : all) sb.append(' ').append(r.serviceInfo.packageName);
        return sb.toString();
    }

    // The event always carries "code"; "detail" is added only when non-null.
    void error(String code, String detail) {
        JSObject d = new JSObject();
        d.put("code", code);

        if (detail != null) d.put("detail", detail);

        notifyListeners("listenError", d);
    }

    void error(String code) { error(code, null); }

    // Returns the top hypothesis, or null when the bundle, the result list or its first entry is
    // missing.
    static String first(Bundle r) {
        ArrayList<String> m = r == null ? null : r.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        return (m == null || m.isEmpty()) ? null : m.get(0);
    }

    /** Порядок перебора сервисов Google: меньший ранг — раньше */
    private static int rank(String pkg) {
        switch (pkg) {
            case "com.google.android.googlequicksearchbox": return 0;
            case "com.google.android.tts": return 1;
            case "com.google.android.as": return 3;
            default: return 2;
        }
    }

    // Ranks lie in 0..3, so the subtraction cannot overflow as a comparator.
    private static int rankDifference(ComponentName a, ComponentName b) {
        return rank(a.getPackageName()) - rank(b.getPackageName());
    }

    // Lists installed recognition services in com.google.* packages other than the default, sorts
    // them by rank and returns the one after current. Example: with [googlequicksearchbox, tts,
    // as], current tts gives as, current as gives null, and null or an unlisted current gives the
    // first entry (indexOf −1 + 1 = 0).
    ComponentName nextGoogle(ComponentName current) {
        ComponentName def = defaultService();
        ArrayList<ComponentName> rest = new ArrayList<>();
        for (ResolveInfo r : services()) {
            ComponentName cn = new ComponentName(r.serviceInfo.packageName, r.serviceInfo.name);
            if (cn.getPackageName().startsWith("com.google.") && !cn.equals(def)) rest.add(cn);
        }
        rest.sort(SpeechPlugin::rankDifference);
        int i = current == null ? 0 : rest.indexOf(current) + 1;
        return i < rest.size() ? rest.get(i) : null;
    }

    private void doStart(PluginCall call, String lang) {
        // An unavailable recognizer is reported as an event and the call still resolves rather
        // than rejecting.
        if (!SpeechRecognizer.isRecognitionAvailable(getContext())) {
            error("unavailable", describe(0, "-"));
            call.resolve(); return;
        }
        // The old session and any speech are stopped first, so the mic and recognizer are never
        // held twice.
        stopRecognizer();
        if (tts != null) tts.stop();
        startWith(call, lang, !lang.equals(onDeviceFailedLang), preferred);
    }

    private void doStopListening(PluginCall call) {
        stopRecognizer();
        call.resolve();
    }

    private void doStopSpeaking(PluginCall call) {
        pendingText = null;
        if (tts != null) tts.stop();
        call.resolve();
    }

    /** Пока TTS не готов, фраза откладывается и произносится после инициализации */
    private void doSpeak(String text, String lang, PluginCall call) {
        // Any recognition session is torn down before speaking; the call resolves at once, not
        // when speech ends.
        stopRecognizer();
        if (!ttsReady) {
            pendingText = text;
            pendingLang = lang;
        } else speakNow(text, lang);
        call.resolve();
        return;
    }

    private void speakNow(String text, String lang) {
        // QUEUE_FLUSH drops an utterance still playing; the same fixed utterance id goes in both
        // the bundle and the argument.
        tts.setLanguage(Locale.forLanguageTag(lang));
        tts.setSpeechRate(1.05f);
        Bundle p = new Bundle();

        p.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "nana");
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, p, "nana");
    }

    // ---- Разрешения -----------------------------------------------------------
    @PermissionCallback
    private void afterPermission(PluginCall call) {
        // A denied permission is reported as listenError "denied" and the call resolves.
        if (getPermissionState("mic") != PermissionState.GRANTED) {
            error("denied");
            call.resolve(); return;
        }
        start(call);
    }

    @PermissionCallback
    private void afterEnsure(PluginCall call) {
        JSObject d = new JSObject();

        d.put("granted", getPermissionState("mic") == PermissionState.GRANTED);
        call.resolve(d);
    }

    private void start(PluginCall call) {
        String lang = call.getString("lang", "en-US");

        // Defaults to "en-US" and hops to the main thread, where SpeechRecognizer must be used.
        getActivity().runOnUiThread(() -> doStart(call, lang));
    }

    /** Пайп: захват пишет в один конец, распознаватель читает из другого */
    private boolean startCapture(Intent recognizeIntent) {
        // The buffer is at least 8192 bytes even when the platform minimum is smaller; on any
        // failure it returns false and startWith falls back to a non-streaming recognizer.
        int minBuf = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        AudioRecord rec;
        try {
            rec = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuf, 8192));
            pipe = ParcelFileDescriptor.createPipe();
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            return false;
        }

        // An uninitialized AudioRecord is released and both pipe ends closed, leaving no session
        // state set.
        if (rec.getState() != AudioRecord.STATE_INITIALIZED) {
            rec.release();
            try { pipe[0].close(); pipe[1].close(); } catch (IOException ignored) {}
            pipe = null;
            return false;
        }
        record = rec;

        // Системная автоматическая регулировка усиления, если она есть на устройстве
        if (AutomaticGainControl.isAvailable()) {
            gainControl = AutomaticGainControl.create(record.getAudioSessionId());
            if (gainControl != null) gainControl.setEnabled(true);
        }

        // These extras describe the same format the AudioRecord produces: mono, 16-bit PCM, 16000
        // Hz.
        recognizeIntent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, pipe[0]);
        recognizeIntent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_CHANNEL_COUNT, 1);
        recognizeIntent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        recognizeIntent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE, RATE);

        // Closing this stream closes pipe[1]; captureLoop does so in its finally block, which
        // gives the recognizer end-of-stream on pipe[0].
        OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
        capture = new Thread(() -> captureLoop(rec, out), "nana-mic");

        capture.start();

        return true;
    }

    /** Читает микрофон, сообщает уровень и пишет усиленный PCM в пайп */
    private void captureLoop(AudioRecord rec, OutputStream out) {
        // 1024 samples per read become 2048 little-endian bytes.
        short[] buf = new short[1024];
        byte[] bytes = new byte[buf.length * 2];
        long lastLevel = 0;

        try {
            rec.startRecording();
            while (!Thread.currentThread().isInterrupted()) {
                int n = rec.read(buf, 0, buf.length);
                if (n <= 0) break; // чтение оборвано (в том числе после AudioRecord.stop())
                long sum = 0;
                // Starting peak at 1 keeps the division 32767f / peak below from dividing by zero
                // on a silent batch.
                int peak = 1;
                for (int i = 0; i < n; i++) {
                    sum += (long) buf[i] * buf[i];
                    if (Math.abs(buf[i]) > peak) peak = Math.abs(buf[i]);
                }

                long now = SystemClock.uptimeMillis();
                // Level events go out at most about once every 50 ms.
                if (now - lastLevel > 50) { //не чаще — шине слать каждый пакет не для чего
                    lastLevel = now;
                    // RMS is scaled to six times its share of full scale and capped at 1; for
                    // example, rms 2731 gives 2731/32768·6 ≈ 0.5.
                    double rms = Math.sqrt((double) sum / n);
                    level(Math.min(1.0, rms / 32768.0 * 6.0), true);
                }

                // The gain is capped so the loudest sample stays within 16 bits: peak 4000 gives g
                // = 4, peak 16000 gives g ≈ 2.05.
                float g = Math.min(GAIN, 32767f / peak);
                for (int i = 0; i < n; i++) {
                    int s = Math.round(buf[i] * g);
                    // Low byte first, then high byte, as 16-bit little-endian PCM requires.
                    bytes[i * 2] = (byte) s;
                    bytes[i * 2 + 1] = (byte) (s >> 8);
                }
                out.write(bytes, 0, n * 2);
            }
        } catch (IOException | IllegalStateException ignored) {
            // пайп закрыт или запись остановлена — просто завершаем захват
        } finally {
            try { out.close(); } catch (IOException ignored) {}
        }
    }

    // call may be null, in which case nothing is resolved; the listener receives the stream flag,
    // service and lang of this attempt.
    void startWith(PluginCall call, String lang, boolean onDevice, ComponentName service) {
        Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
        i.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        i.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        // Распознавание на устройстве — только с API 33 и собственным захватом,
        // иначе выбранный или системный сервис
        boolean stream = onDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && SpeechRecognizer.isOnDeviceRecognitionAvailable(getContext())
                && startCapture(i);
        // Because of short-circuiting, capture starts only when the other three conditions hold; a
        // failed capture falls back to the chosen service or the system default.
        recognizer = stream
                ? SpeechRecognizer.createOnDeviceSpeechRecognizer(getContext())
                : (service != null ? SpeechRecognizer.createSpeechRecognizer(getContext(), service)
                : SpeechRecognizer.createSpeechRecognizer(getContext()));
        recognizer.setRecognitionListener(new RecognizerListener(this, stream, service, lang));
        recognizer.startListening(i);
        if (call != null) call.resolve();
    }

    private List<ResolveInfo> services() {
        return getContext().getPackageManager().queryIntentServices(new Intent(RecognitionService.SERVICE_INTERFACE), 0);
    }

    // record.stop makes the blocking read return, which ends captureLoop even if it misses the
    // interrupt; only the read end is closed here, since the thread closes the write end.
    private void stopCapture() {
        if (capture != null) {
            capture.interrupt();
            capture = null;
        }
        if (record != null) {
            try { record.stop(); } catch (IllegalStateException ignored) {}
            record.release();
            record = null;
        }
        if (gainControl != null) {
            gainControl.release();
            gainControl = null;
        }
        if (pipe != null) {
            try { pipe[0].close(); } catch (IOException ignored) {}
            pipe = null;
        }
    }

    // Capture stops before the recognizer is cancelled and destroyed; all fields end null, so the
    // next start begins clean.
    void stopRecognizer() {
        stopCapture();
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
        }
    }

    @PluginMethod
    public void ensurePermissions(PluginCall call) {
        // If the permission is already granted, the call resolves at once; otherwise afterEnsure
        // resolves it after the prompt.
        if (getPermissionState("mic") == PermissionState.GRANTED) {
            JSObject d = new JSObject();

            d.put("granted", true);
            call.resolve(d);
        } else requestPermissionForAlias("mic", call, "afterEnsure");
    }

    @Override
    public void handleOnDestroy() {
        // Also shuts down TTS, which load created.
        stopRecognizer();
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
    }

    @PluginMethod
    public void listen(PluginCall call) {
        if (getPermissionState("mic") != PermissionState.GRANTED) {
            requestPermissionForAlias("mic", call, "afterPermission");
            return;
        }

        start(call);
    }

    @Override
    public void load() {
        // Clears the pending phrase before playing it, so it is spoken only once; a failed init
        // leaves ttsReady false and the phrase queued.
        tts = new TextToSpeech(getContext(), (status) -> {
            ttsReady = status == TextToSpeech.SUCCESS;

            if (ttsReady && pendingText != null) {
                String t = pendingText, l = pendingLang;

                pendingText = null;
                speakNow(t, l);
            }
        });

        tts.setOnUtteranceProgressListener(new UtteranceListener(this));
    }

    @PluginMethod
    public void assistantRole(PluginCall call) {
        JSObject d = new JSObject();
        // RoleManager exists from API 29; "supported" reports role availability, not just the API
        // level.
        boolean supported = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
        android.app.role.RoleManager rm = supported
                ? getContext().getSystemService(android.app.role.RoleManager.class) : null;
        boolean available = supported && rm != null && compat.AssistantRoleCompat.isRoleAvailable(rm),
                held = available && compat.AssistantRoleCompat.isRoleHeld(rm);
        d.put("supported", available); d.put("held", held);
        call.resolve(d);
    }

    @PluginMethod
    public void openAssistantSettings(PluginCall call) {
        Intent i = new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity handles voice input settings, the general settings screen opens instead.
        try { getContext().startActivity(i); }
        catch (ActivityNotFoundException e) { getContext().startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); }
        call.resolve();
    }

    @PluginMethod
    public void speak(PluginCall call) {
        // Text defaults to empty and language to "en-US".
        String text = call.getString("text", "");
        String lang = call.getString("lang", "en-US");

        getActivity().runOnUiThread(() -> doSpeak(text, lang, call));
    }

    @PluginMethod
    public void stopListening(PluginCall call) {
        // Runs on the main thread because stopRecognizer touches the SpeechRecognizer.
        getActivity().runOnUiThread(() -> doStopListening(call));
    }

    @PluginMethod
    public void stopSpeaking(PluginCall call) {
        getActivity().runOnUiThread(() -> doStopSpeaking(call));
    }

    /** Уровень для индикатора: 0..1; raw — измерен собственным захватом */
    void level(double v, boolean raw) {
        // v is expected in 0..1; raw tells the page whether the value came from captureLoop.
        JSObject d = new JSObject();

        d.put("value", v);
        d.put("raw", raw);
        notifyListeners("level", d);
    }

    /** Events for the recognizer and TTS listeners, which cannot reach notifyListeners. */
    void emit(String event, JSObject data) {
        notifyListeners(event, data);
    }

    // These static helpers call the do* methods directly on the caller's thread, without the
    // main-thread hop the plugin methods add.
    public static void runSpeak(SpeechPlugin plugin, String text, String lang, PluginCall call) {
        plugin.doSpeak(text, lang, call);
    }

    static void runStopSpeaking(SpeechPlugin plugin, PluginCall call) {
        plugin.doStopSpeaking(call);
    }

    static void runStopListening(SpeechPlugin plugin, PluginCall call) {
        plugin.doStopListening(call);
    }
}
