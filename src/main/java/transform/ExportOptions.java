package transform;

/** Export options: b drops the audio, c drops the video, e flattens slow-motion video. */
public final class ExportOptions {
    public boolean removeAudio;
    public boolean removeVideo;
    public boolean flattenForSlowMotion;
}
