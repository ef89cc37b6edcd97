/*
 * Carries one gallery save request and, when run, passes its fields to GalleryPlugin's static
 * saveBytes or saveFile, chosen by kind.
 */
package tech.elvedor.mybaby;

import com.getcapacitor.PluginCall;

import java.io.File;
import java.io.Serializable;

public final class GalleryTask implements Runnable {
    public final int kind;
    public final GalleryPlugin plugin;
    public final PluginCall call;
    public final Serializable payload;
    public final long timestamp;
    public final String fileName;

    public GalleryTask(GalleryPlugin plugin, PluginCall call, Serializable payload, long timestamp, String fileName, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.call = call;
        this.payload = payload;
        this.timestamp = timestamp;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        // Kind 0 casts payload to byte[], and any other kind casts it to File, so a payload that
        // does not match its kind throws ClassCastException when run.
        switch (this.kind) {
        case 0: {
                GalleryPlugin.saveBytes(plugin, call, (byte[]) payload, timestamp, fileName);
                break;
            }
        default: {
                GalleryPlugin.saveFile(plugin, call, (File) payload, timestamp, fileName);
                break;
            }
        }
    }
}
