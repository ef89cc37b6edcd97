package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's FFmpegSession: the log listener and the completion callback it was made with. */
public final class FFmpegSession extends AbstractSession {
    public final LogCallback logCallback;
    public final FFmpegSessionCompleteCallback completeCallback;

    public FFmpegSession(String[] arguments, LogCallback listener, FFmpegSessionCompleteCallback callback, int logRedirectionStrategy) {
        super(arguments, logRedirectionStrategy);
        this.logCallback = listener;
        this.completeCallback = callback;
    }
}
