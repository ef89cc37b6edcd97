package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's FFmpegSession: the log listener and the completion callback it was made with. */
public final class FFmpegSession extends AbstractSession {
    public final LogCallback logCallback;
    public final com.arthenica.ffmpegkit.SessionCompleteCallback completeCallback;

    public FFmpegSession(String[] arguments, LogCallback listener, com.arthenica.ffmpegkit.SessionCompleteCallback callback, int logRedirectionStrategy) {
        super(arguments, logRedirectionStrategy);
        this.logCallback = listener;
        this.completeCallback = callback;
    }
}
