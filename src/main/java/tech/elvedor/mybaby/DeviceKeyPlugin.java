/*
 * Gives the web layer a per-device key derived from the Widevine DRM device id. Each key call is
 * handed to a single worker thread, which opens MediaDrm, hashes the id and resolves with hex text
 * or null; the worker is shut down when the plugin is destroyed.
 */
package tech.elvedor.mybaby;

import android.media.MediaDrm;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@CapacitorPlugin(name = "DeviceKey")
public class DeviceKeyPlugin extends Plugin {

    // Widevine's well-known system id.
    private static final UUID WIDEVINE =
            new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    // The MediaDrm lookup runs off the bridge thread.
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @PluginMethod
    public void key(PluginCall call) {
        worker.execute(() -> answerOnWorker(call));
    }

    private void answerOnWorker(PluginCall call) {
        JSObject result = new JSObject();
        MediaDrm drm = null;
        // A failed construction leaves drm null, so the next call throws and the catch resolves
        // with a null key.
        try { drm = new MediaDrm(WIDEVINE); } catch (Throwable ignored) { }
        try {
            // SHA-256 over a fixed prefix and the Widevine device id, as hex.
            byte[] deviceId = drm.getPropertyByteArray("deviceUniqueId");
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update("mybaby-device-key:".getBytes(StandardCharsets.UTF_8));
            byte[] digest = md.digest(deviceId);
            StringBuilder hex = new StringBuilder();
            // Each of the 32 digest bytes becomes two lowercase hex digits, giving 64 characters.
            for (byte b : digest) hex.append(String.format("%02x", b));
            result.put("key", hex.toString());
        } catch (Throwable t) {
            // no Widevine or no device id: resolve with a null key
            result.put("key", org.json.JSONObject.NULL);
        } finally {
            if (drm != null) {
                try { drm.release(); } catch (Throwable ignored) { }
            }
        }
        call.resolve(result);
    }

    @Override
    public void handleOnDestroy() {
        // Stops accepting new work; a key call already queued still runs.
        worker.shutdown();
    }
}
