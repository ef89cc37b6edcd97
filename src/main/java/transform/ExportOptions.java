package transform;

/** Export options: removeAudio drops the audio, removeVideo drops the video, flattenForSlowMotion flattens slow-motion video. */
public final class ExportOptions {
    public boolean removeAudio;
    public boolean removeVideo;
    public boolean flattenForSlowMotion;
}
