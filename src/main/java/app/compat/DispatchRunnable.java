/*
 * Packs one deferred task into a Runnable. The kind field picks the branch in run, and target,
 * number and payload are cast to the types that branch expects, so a mismatched object throws
 * ClassCastException only when run executes. The branches deliver activity results or send
 * failures to a result registry, hand a plugin and web view to ReadyGuard.stamp, report download
 * progress, notify playback observers, start noise playback on a service, or forward an event to a
 * listener. Calling run again repeats the branch with the same final fields.
 */
package app.compat;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

import activity.CallbackAndContract;
import activity.ResultRegistryState;

import ee.forgr.capacitor_updater.CapacitorUpdaterPlugin;
import ee.forgr.capacitor_updater.PluginCapgoUpdater;
import ee.forgr.capacitor_updater.ReadyGuard;

import java.util.concurrent.CopyOnWriteArraySet;

import app.playback.ObserverEntry;
import androidx.media3.common.util.ListenerSet;

import tasks.NoiseWriter;

import events.EventForwarder;

import tech.elvedor.mybaby.NoiseService;
import tech.elvedor.mybaby.NotificationBuilderCompat;

import eventbus.ForwardedEventListener;

/**
 * Runs one of several small deferred tasks, chosen by {@code kind}.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Values 0 to 5 select a branch; every other value, negative ones included, falls through to
     * the default event forwarding.
     */
    public final int kind;
    /**
     * The target is cast per branch: a registry for 0 and 1, a plugin for 2, an updater for 3, an
     * observer set for 4, a noise service for 5, and an event forwarder otherwise.
     */
    public final Object target;
    /**
     * This is the request code in branches 0 and 1, the download percent in 3, a flag in 4 (with
     * -1 meaning none), the playback generation in 5, and the event argument in the default
     * branch.
     */
    public final int number;
    /**
     * In branch order, this holds the synchronous result, send exception, web view, download id,
     * event dispatcher, sample buffer, or event payload.
     */
    public final Object payload;

    /**
     * Stores the four fields as given; this form takes number before payload.
     */
    public DispatchRunnable(Object target, int number, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.number = number;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ResultRegistryState registry = (ResultRegistryState) this.target;
                int requestCode = this.number;
                Object result = ((ActivityResultContract.SynchronousResult) this.payload).getValue();
                // A request code with no key mapped drops the result without touching the
                // registry.
                String key = (String) registry.requestCodeToKey.get(requestCode);
                if (key != null) {
                    CallbackAndContract entry = (CallbackAndContract) registry.keyToCallback.get(key);
                    // Covers both a key with no entry and an entry whose callback is null.
                    if ((entry != null ? entry.callback : null) == null) {
                        // No callback registered yet: keep the result until one is
                        registry.pendingResults.remove(key);
                        // The raw pending entry is removed, so only this parsed value stays stored
                        // under the key.
                        registry.parsedPendingResults.put(key, result);
                    } else {
                        ActivityResultCallback callback = entry.callback;
                        // The callback runs only when removing the key from launchedKeys reports a
                        // change, so the result is delivered once per such removal.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onActivityResult(result);
                        }
                    }
                }
                return;
            }
            case 1: {
                ResultRegistryState registry = (ResultRegistryState) this.target;
                int requestCode = this.number;
                // The payload here is the exception thrown while sending the intent sender
                // request.
                IntentSender.SendIntentException exception = (IntentSender.SendIntentException) this.payload;
                // The send failure is wrapped in an Intent and delivered as RESULT_CANCELED.
                Intent intent = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception);
                registry.dispatchResult(requestCode, Activity.RESULT_CANCELED, intent);
                return;
            }
            case 2:
                // The plugin, web view and number are passed straight to ReadyGuard.stamp, with
                // the web view placed before the number.
                ReadyGuard.stamp((CapacitorUpdaterPlugin) this.target, (WebView) this.payload, this.number);
                return;
            case 3: {
                PluginCapgoUpdater updater = (PluginCapgoUpdater) this.target;
                String id = (String) this.payload;
                // In this branch the number field carries the download percentage.
                int percent = this.number;
                updater.plugin.notifyDownload(id, percent);
                return;
            }
            case 4: {
                // Iterating a CopyOnWriteArraySet walks a snapshot, so observers added or removed
                // during dispatch do not change this pass.
                CopyOnWriteArraySet entries = (CopyOnWriteArraySet) this.target;
                int flag = this.number;
                ListenerSet.Event dispatcher = (ListenerSet.Event) this.payload;
                for (ObserverEntry entry : (CopyOnWriteArraySet<ObserverEntry>) entries) {
                    // Released entries are skipped entirely: they get no flag, no flush mark and
                    // no callback.
                    if (!entry.released) {
                        // For number 7, each live entry gets flag 7 added, is marked for flush,
                        // and has its observer invoked; for -1, only the last two happen.
                        if (flag != -1) {
                            entry.flags.add(flag);
                        }
                        entry.needsFlush = true;
                        dispatcher.invoke(entry.observer);
                    }
                }
                return;
            }
            case 5: {
                NoiseService service = (NoiseService) this.target;
                int generation = this.number;
                short[] samples = (short[]) this.payload;
                // Ignore requests made for an earlier playback session
                if (generation == service.decodeGeneration) {
                    // The track below reuses these attributes.
                    AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                    AudioManager audioManager = service.getSystemService(AudioManager.class);
                    // On API 26 and up, focus goes through an AudioFocusRequest that is stored on
                    // the service and carries the same media attributes; in both branches, the
                    // service itself listens for focus changes.
                    if (Build.VERSION.SDK_INT >= 26) {
                        service.audioFocusRequest = NotificationBuilderCompat.newAudioFocusRequestBuilder()
                                .setAudioAttributes(attributes)
                                .setOnAudioFocusChangeListener(service).build();
                        NotificationBuilderCompat.requestAudioFocus(audioManager, service.audioFocusRequest);
                    } else {
                        // Before API 26 focus is requested by stream type.
                        audioManager.requestAudioFocus(service, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    }
                    // The buffer is at least 44100 bytes, which is 22050 mono 16-bit frames, or
                    // half a second at 44.1 kHz.
                    int minBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                    // The track streams mono 16-bit PCM at 44.1 kHz with a freshly generated audio
                    // session.
                    service.audioTrack = new AudioTrack(attributes,
                            new AudioFormat.Builder().setSampleRate(44100).setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build(),
                            Math.max(minBufferSize, 44100), AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
                    // On any other state playback is stopped and no writer starts.
                    if (service.audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                        Log.e("MyBabyNoise", "AudioTrack not initialized");
                        service.stopPlayback();
                    } else {
                        // Volume is volumeLevel times the current fade factor; a level of 0.8 with
                        // a factor of 0.5 sets 0.4.
                        service.audioTrack.setVolume(service.volumeLevel
                                * NoiseService.fadeVolume(System.currentTimeMillis(), NoiseService.endTimeMillis, service.fadeMillis));
                        try {
                            // Even with the track initialized, play can still throw
                            // IllegalStateException, which is handled by stopping playback.
                            service.audioTrack.play();
                        } catch (IllegalStateException playError) {
                            Log.e("MyBabyNoise", "AudioTrack play failed", playError);
                            service.stopPlayback();
                            // Returning here keeps running false and starts no writer thread.
                            return;
                        }
                        // running is set before the writer thread starts.
                        service.running = true;
                        // The writer gets the track reference held at this moment, so it keeps
                        // using this track even if service.audioTrack is later reassigned.
                        AudioTrack track = service.audioTrack;
                        // The sample buffer from the payload goes to the writer along with the
                        // service and the track.
                        service.writerThread = new Thread(new NoiseWriter(service, samples, track, 15), "noise-writer");
                        service.writerThread.start();
                        // Removing first keeps at most one volume ticker queued on the handler.
                        service.handler.removeCallbacks(service.volumeTicker);
                        service.handler.post(service.volumeTicker);
                        // Listeners are told of the change only after the track, writer and ticker
                        // are all in place.
                        service.notifyStateChanged();
                    }
                }
                return;
            }
            default: {
                // Kinds other than 0 to 5 land here, passing number and payload to the forwarder's
                // listener as an event.
                EventForwarder forwarder = (EventForwarder) this.target;
                ((ForwardedEventListener) forwarder.listener).onEvent(this.number, this.payload);
                return;
            }
        }
    }

    /**
     * Same fields as the first constructor, with payload placed before number.
     */
    public DispatchRunnable(Object target, Object payload, int number, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.number = number;
    }
}
