/*
 * Turns text-to-speech progress callbacks into one "speaking" event on the plugin. A start emits
 * on=true, while both done and error emit on=false, so the page sees speech end whether or not it
 * finished cleanly.
 */
package tech.elvedor.mybaby;

import android.speech.tts.UtteranceProgressListener;

import com.getcapacitor.JSObject;

/**
 * Reports SpeechPlugin's speaking state as the "speaking" event {on}.
 */
public final class UtteranceListener extends UtteranceProgressListener {
    private final SpeechPlugin plugin;

    public UtteranceListener(SpeechPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Builds a new payload on each call, holding only the on flag.
     */
    private void speaking(boolean on) {
        JSObject d = new JSObject();
        d.put("on", on);
        plugin.emit("speaking", d);
    }

    @Override public void onStart(String utteranceId) { speaking(true); }
    @Override public void onDone(String utteranceId) { speaking(false); }
    @Override public void onError(String utteranceId) { speaking(false); }
}
