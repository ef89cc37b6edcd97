/*
 * Bridges JavaScript calls on the "Noise" Capacitor plugin to Android. It sends action intents to
 * NoiseService, starts or stops ListenService, and sets window brightness. State is shared with
 * NoiseService through its static fields: currentId, paused and endTimeMillis are read, and
 * stateCallback is written. load sets stateCallback so every service update is pushed to
 * JavaScript as a "state" event built by snapshot, and handleOnDestroy clears it. volume registers
 * a broadcast receiver once, which lives until handleOnDestroy. prefs writes the sounds JSON that
 * snapshot later reads back for its "recent" list.
 */
package tech.elvedor.mybaby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import compat.ReceiverCompat;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Native playback bridge: starts and controls NoiseService, the listening
 * foreground service, screen brightness and media-volume reporting.
 */
@CapacitorPlugin(name = "Noise")
public class NoisePlugin extends Plugin {
    private static final String TAG = "MyBabyNoise";
    /**
     * Null until the first volume call, so at most one receiver is registered per plugin instance.
     */
    private BroadcastReceiver volumeReceiver;

    @PluginMethod
    public void play(PluginCall call) {
        String path = call.getString("path", null);
        String file = call.getString("file", null);
        String id = call.getString("id", null);
        // Needs id plus at least one of path or file; when both are given, both are forwarded.
        if ((path == null && file == null) || id == null) {
            call.reject("no path", null, null, null);
            return;
        }
        Double minutes = call.getDouble("minutes", null);
        // The caller may send an absolute end time instead of minutes.
        Object endsAt = call.getData().opt("endsAt");
        Context context = getContext();
        Intent intent = new Intent(context, NoiseService.class)
                .setAction("tech.elvedor.mybaby.noise.PLAY")
                .putExtra("path", path).putExtra("file", file).putExtra("id", id)
                .putExtra("minutes", minutes == null ? -1L : Math.round(minutes.doubleValue()))
                .putExtra("endsAt", endsAt instanceof Number ? ((Number) endsAt).longValue() : 0L)
                .putExtra("fade", (long) call.getInt("fade", 0).intValue())
                .putExtra("level", call.getFloat("level", 1.0F))
                .putExtra("title", call.getString("title", ""))
                .putExtra("pause", call.getString("pause", "")).putExtra("resume", call.getString("resume", ""))
                .putExtra("stop", call.getString("stop", ""));
        try {
            // From Android O, a foreground start is used so the service can be started from the
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (IllegalStateException e) {
            // Starting the service was refused; report it instead of crashing.
            Log.w(TAG, "play FGS denied", e);
            call.reject("foreground service denied", null, e, null);
            return;
        }
        call.resolve();
    }

    @PluginMethod
    public void stop(PluginCall call) {
        // Only signal the service while something is loaded.
        if (NoiseService.currentId != null) {
            try {
                // This is a plain start, and a refusal is only logged, so stop resolves even when
                // the service never got the action.
                getContext().startService(new Intent(getContext(), NoiseService.class)
                        .setAction("tech.elvedor.mybaby.noise.STOP"));
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop service denied", e);
            }
        }
        call.resolve();
    }

    /** Registers this plugin as the service's state callback. */
    @Override
    public void load() {
        // Any callback set earlier is replaced, so only the most recently loaded plugin gets state
        // events.
        NoiseService.stateCallback = this::notifyStateListeners;
    }

    /** Unregisters the volume receiver and the service callback. */
    @Override
    public void handleOnDestroy() {
        if (volumeReceiver != null) {
            try {
                // Unregistering a receiver the system no longer knows throws
                // IllegalArgumentException, which is ignored here.
                getContext().unregisterReceiver(volumeReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            // Reset so a later volume call registers a fresh receiver.
            volumeReceiver = null;
        }
        NoiseService.stateCallback = null;
    }

    private void notifyStateListeners() {
        notifyListeners("state", snapshot());
    }

    /** Returns the media-stream volume in 0..1 and starts watching for changes. */
    @PluginMethod
    public void volume(PluginCall call) {
        if (volumeReceiver == null) {
            volumeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    JSObject data = new JSObject();
                    data.put("value", mediaVolume());
                    notifyListeners("volume", data);
                }
            };
            IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ReceiverCompat.register(getContext(), volumeReceiver, filter);
            } else {
                getContext().registerReceiver(volumeReceiver, filter);
            }
        }
        JSObject result = new JSObject();
        result.put("value", mediaVolume());
        call.resolve(result);
    }

    private float mediaVolume() {
        AudioManager audioManager = getContext().getSystemService(AudioManager.class);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Guards the division; for example, 7 of a maximum 15 gives about 0.467.
        if (max > 0) {
            return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
        }
        return 0.0F;
    }

    @PluginMethod
    public void level(PluginCall call) {
        // Nothing is sent when no sound is loaded, yet the call still resolves; a missing value
        // defaults to full level 1.0.
        if (NoiseService.currentId != null) {
            try {
                getContext().startService(new Intent(getContext(), NoiseService.class)
                        .setAction("tech.elvedor.mybaby.noise.LEVEL")
                        .putExtra("level", call.getFloat("value", 1.0F)));
            } catch (IllegalStateException e) {
                Log.w(TAG, "level service denied", e);
            }
        }
        call.resolve();
    }

    /**
     * Keeps the screen on and pins the window brightness to the given level
     * (clamped to [0.01, 1]) while on; otherwise releases both. Runs on the UI thread.
     */
    @PluginMethod
    public void light(PluginCall call) {
        boolean on = Boolean.TRUE.equals(call.getBoolean("on", Boolean.FALSE));
        // Examples: 0 becomes 0.01, so the screen never goes fully dark; 1.5 becomes 1; a missing
        // value gives 0.3.
        float level = Math.max(0.01F, Math.min(1.0F, call.getFloat("level", 0.3F).floatValue()));
        getActivity().runOnUiThread(() -> {
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            if (on) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // -1 hands brightness back to the system setting; the attributes must be written back
            // with setAttributes to take effect.
            attrs.screenBrightness = on ? level : -1.0F;
            window.setAttributes(attrs);
            // Resolving inside the UI task means JavaScript only continues once the window change
            // has been applied.
            call.resolve();
        });
    }

    /** Starts (on) or stops (off) the listening foreground service; title and text drive its notification. */
    @PluginMethod
    public void listen(PluginCall call) {
        Context ctx = getContext();
        if (Boolean.TRUE.equals(call.getBoolean("on", Boolean.FALSE))) {
            try {
                Intent svc = new Intent(ctx, ListenService.class)
                        .putExtra("title", call.getString("title", ""))
                        .putExtra("text", call.getString("text", ""));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ctx.startForegroundService(svc);
                } else {
                    ctx.startService(svc);
                }
            } catch (IllegalStateException e) {
                Log.w(TAG, "listen FGS denied", e);
                call.reject("foreground service denied", null, e, null);
                return;
            }
        } else {
            // Turning off has no error handling and always resolves.
            ctx.stopService(new Intent(ctx, ListenService.class));
        }
        call.resolve();
    }

    /** Stores the sounds JSON for the widgets, notifying them only when it changed. */
    @PluginMethod
    public void prefs(PluginCall call) {
        String json = call.getString("json", null);
        if (json == null) {
            call.reject("no json", null, null, null);
            return;
        }
        SharedPreferences p = getContext().getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE);
        // An identical JSON string skips both the write and the widget broadcast, so repeated
        // calls cost nothing.
        if (!json.equals(p.getString("sounds", null))) {
            p.edit().putString("sounds", json).apply();
            WidgetUtils.broadcastSoundsChanged(getContext());
        }
        call.resolve();
    }

    @PluginMethod
    public void state(PluginCall call) {
        call.resolve(snapshot());
    }

    private JSObject snapshot() {
        JSObject result = new JSObject();
        // Read once into a local so the null check and the reported id see the same value while
        // the service changes it.
        String currentId = NoiseService.currentId;
        // A paused sound counts as not playing, so id and endsAt are then left out.
        boolean playing = currentId != null && !NoiseService.paused;
        result.put("playing", playing);
        if (playing) {
            result.put("id", currentId);
            long endTime = NoiseService.endTimeMillis;
            // 0 means no timer is set; it is reported as JSON null.
            if (endTime == 0L) {
                result.put("endsAt", JSONObject.NULL);
            } else {
                result.put("endsAt", endTime);
            }
        }
        // "recent" is omitted when the stored sounds have none.
        JSONObject sounds = WidgetUtils.readSoundsJson(getContext());
        // The key is also omitted when the sounds JSON is absent.
        if (sounds != null && sounds.optJSONArray("recent") != null) {
            result.put("recent", sounds.optJSONArray("recent"));
        }
        return result;
    }

    /** Lists the ids of the .m4a sounds bundled under public/sounds. */
    @PluginMethod
    public void bundled(PluginCall call) {
        JSONArray ids = new JSArray();
        try {
            // Only names ending in lowercase ".m4a" match; "rain.m4a" becomes the id "rain".
            for (String name : getContext().getAssets().list("public/sounds")) {
                if (name.endsWith(".m4a")) {
                    ids.put(name.substring(0, name.length() - 4));
                }
            }
        } catch (IOException e) {
            // An asset read failure rejects with its message, and no partial list is returned.
            call.reject(e.getMessage(), null, null, null);
            return;
        }
        JSObject result = new JSObject();
        result.put("ids", ids);
        call.resolve(result);
    }
}
