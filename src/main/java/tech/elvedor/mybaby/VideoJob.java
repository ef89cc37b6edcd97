package tech.elvedor.mybaby;

import androidx.media3.transformer.Transformer;

import com.getcapacitor.PluginCall;

import java.io.File;

/** A running compress job: its Transformer, or the FFmpeg session id when it runs the fallback. */
public final class VideoJob {
    public Transformer transformer;
    public File tempInput;
    public PluginCall call;
    public File output;
    public long sessionId;
}
