// Stand-in for ffmpeg-kit's log callback type that the clip transcode hands its session
// (ffmpeg-kit is not served).
package tech.elvedor.mybaby;

public interface TranscodeListener {
    void a(String line);
}
