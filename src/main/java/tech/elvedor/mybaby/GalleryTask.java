package tech.elvedor.mybaby;

import com.getcapacitor.PluginCall;

import java.io.File;
import java.io.Serializable;

/**
 * Saves gallery media off the calling thread. For kind 0, payload must be a byte[], and for any
 * other kind a File. A mismatch fails the cast when run executes.
 */
public final class GalleryTask implements Runnable {
    public final int kind;
    public final GalleryPlugin plugin;
    public final PluginCall call;
    public final Serializable payload;
    public final long timestamp;
    public final String fileName;

    public GalleryTask(GalleryPlugin plugin_, PluginCall call_, Serializable payload_, long timestamp_, String fileName_, int kind_) {
        this.kind = kind_;
        this.plugin = plugin_;
        this.call = call_;
        this.payload = payload_;
        this.timestamp = timestamp_;
        this.fileName = fileName_;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        case 0: {
                byte[] left = (byte[]) payload;
                long right = timestamp;
                String note = fileName;
                GalleryPlugin.saveBytes(plugin, call, left, right, note);
                break;
            }
        default: {
                File left = (File) payload;
                long right = timestamp;
                String note = fileName;
                GalleryPlugin.saveFile(plugin, call, left, right, note);
                break;
            }
        }
    }
}
