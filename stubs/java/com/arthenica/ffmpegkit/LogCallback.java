// Stand-in for ffmpeg-kit's log callback type that the clip transcode hands its session
// (ffmpeg-kit is not served).
package com.arthenica.ffmpegkit;

public interface LogCallback {
    void apply(String line);
}
