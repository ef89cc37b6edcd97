// Stand-in for ffmpeg-kit's session-complete callback type (ffmpeg-kit is not served).
package com.arthenica.ffmpegkit;

public interface SessionCompleteCallback {
    void apply(FFmpegSession session);
}
