package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's FFmpegSession: the log listener and the completion callback it was made with. */
public final class FFmpegSession extends AbstractSession {
    public final LogCallback logCallback;
    public final SessionCompleteCallback completeCallback;

    public FFmpegSession(String[] arguments, LogCallback listener, SessionCompleteCallback callback, int logRedirectionStrategy) {
        super(arguments, logRedirectionStrategy);
        this.logCallback = listener;
        this.completeCallback = callback;
    }
}
