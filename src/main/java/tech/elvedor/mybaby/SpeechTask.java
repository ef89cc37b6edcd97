/*
 * Runnable that forwards a stored plugin call to a static SpeechPlugin handler chosen by mode.
 */
package tech.elvedor.mybaby;

import com.getcapacitor.PluginCall;

public final class SpeechTask implements Runnable {
    public final int mode;
    public final SpeechPlugin plugin;
    public final PluginCall call;
    public SpeechTask(SpeechPlugin plugin, PluginCall call, int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.call = call;
    }
    @Override public final void run() {
        // Only 0 is tested: it stops speaking, and any other mode, such as 1 or -3, stops
        // listening.
        switch (mode) {
            case 0:
                SpeechPlugin.runStopSpeaking(plugin, call);
                return;
            default:
                SpeechPlugin.runStopListening(plugin, call);
                return;
        }
    }
}
