package tech.elvedor.mybaby;

import android.content.ComponentName;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.getcapacitor.JSObject;

/**
 * One recognition session of SpeechPlugin: reports level and results, and on failure moves on
 * from on-device recognition to the Google services before reporting listenError.
 */
public final class RecognizerListener implements RecognitionListener {
    private final SpeechPlugin plugin;
    private final boolean stream;
    private final ComponentName service;
    private final String lang;

    public RecognizerListener(SpeechPlugin plugin, boolean stream, ComponentName service, String lang) {
        this.plugin = plugin;
        this.stream = stream;
        this.service = service;
        this.lang = lang;
    }

    @Override public void onReadyForSpeech(Bundle params) {}
    @Override public void onBeginningOfSpeech() {}
    @Override public void onBufferReceived(byte[] buffer) {}
    @Override public void onEndOfSpeech() {}
    @Override public void onEvent(int eventType, Bundle params) {}

    @Override
    public void onRmsChanged(float rmsdB) {
        // Own capture reports its level itself; the recognizer's rms runs about -2..10 dB.
        if (!stream) plugin.level(Math.max(0, Math.min(1, (rmsdB + 2) / 12.0)), false);
    }

    @Override
    public void onPartialResults(Bundle results) {
        emit("partial", results);
    }

    @Override
    public void onResults(Bundle results) {
        emit("result", results);
    }

    private void emit(String event, Bundle results) {
        String text = SpeechPlugin.first(results);
        if (text == null) return;
        JSObject d = new JSObject();
        d.put("text", text);
        plugin.emit(event, d);
    }

    @Override
    public void onError(int error) {
        // Nothing heard is not a service failure.
        if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            plugin.error("nomatch");
            return;
        }
        plugin.stopRecognizer();
        if (stream) {
            // On-device recognition failed for this language: the chosen service takes over.
            plugin.onDeviceFailedLang = lang;
            plugin.startWith(null, lang, false, plugin.preferred);
            return;
        }
        ComponentName next = plugin.nextGoogle(service);
        if (next != null) {
            plugin.preferred = next;
            plugin.startWith(null, lang, false, next);
            return;
        }
        plugin.error("failed", plugin.describe(error, service != null ? service.getPackageName() : "-"));
    }
}
