package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's FFprobeSession. */
public final class FFprobeSession extends AbstractSession {
    /**
     * Keeps no completion callback, unlike ffmpeg-kit's FFprobeSession.
     */
    public FFprobeSession(String[] arguments, int logRedirectionStrategy) {
        super(arguments, logRedirectionStrategy);
    }
}
